/*
 * Names the four app tabs in order, each with its display label.
 */
package com.dordatro.camplog.data

enum class AppTab(val label: String) {
    JOURNAL("Journal"),
    SITES("Sites"),
    LISTS("Lists"),
    TYPES("Types"),
}
