/*
 * Domain form of a camping log entry. JsonMappers turns its checklists map into JSON for storage.
 */
package com.dordatro.camplog.data

data class LogEntry(
    val id: String,
    val typeId: String,
    val startDate: String,
    val endDate: String,
    val campground: String,
    val siteNumber: String,
    val notes: String,
    val favoriteSiteId: String?,
    val checklists: Map<ChecklistCategory, List<CheckItem>>,
    val createdAt: Long,
    val updatedAt: Long,
)
