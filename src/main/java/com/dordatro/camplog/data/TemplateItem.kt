package com.dordatro.camplog.data

/**
 * One item of a checklist template; new log checklists copy its id and label.
 */
data class TemplateItem(val id: String, val label: String)
