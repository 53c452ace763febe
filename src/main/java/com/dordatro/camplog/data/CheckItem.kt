/*
 * Holds one checklist entry's id, label and tick state; new items start unchecked.
 */
package com.dordatro.camplog.data

data class CheckItem(
    val id: String,
    val label: String,
    val checked: Boolean = false,
)
