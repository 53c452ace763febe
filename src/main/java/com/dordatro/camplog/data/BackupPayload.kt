/*
 * Bundles type, template, log and site lists with app name, version and time; the theme may be
 * null.
 */
package com.dordatro.camplog.data

data class BackupPayload(
    val app: String,
    val version: Int,
    val exportedAt: String,
    val types: List<CampingType>,
    val templates: List<ChecklistTemplate>,
    val logs: List<LogEntry>,
    val sites: List<FavoriteSite>,
    val theme: ThemeMode?,
)
