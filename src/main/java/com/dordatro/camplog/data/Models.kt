/*
 * Helpers for building empty checklists and counting checked items.
 */
package com.dordatro.camplog.data

/**
 * Every ChecklistCategory gets an empty list.
 */
fun emptyChecklists(): Map<ChecklistCategory, List<CheckItem>> =
    ChecklistCategory.entries.associateWith { emptyList() }

/**
 * Returns checked first, then total; an empty list yields 0 to 0.
 */
fun progress(items: List<CheckItem>): Pair<Int, Int> {
    val total = items.size
    val checked = items.count { it.checked }
    return checked to total
}
