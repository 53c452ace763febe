/*
 * Defines the four checklist categories, each with a stored id, a full and short label, and a
 * hint.
 */
package com.dordatro.camplog.data

enum class ChecklistCategory(val id: String, val label: String, val shortLabel: String, val hint: String) {
    PREP("prep", "Preparation", "Prep", "Before you leave home"),
    SETUP("setup", "Campsite set up", "Set up", "When you arrive at camp"),
    BREAKDOWN("breakdown", "Campsite breakdown", "Break down", "When you leave camp"),
    WINTERIZE("winterize", "Winterize", "Winterize", "End of season and cold storage");

    companion object {
        /**
         * Looks up a category by its stored id; an unknown id falls back to PREP, so
         * fromId("cold") gives PREP.
         */
        fun fromId(id: String): ChecklistCategory = entries.firstOrNull { it.id == id } ?: PREP
    }
}
