/*
 * Room row for one log entry in the log_entries table, keyed by a string id, with dates and
 * checklists held as text columns.
 */
package com.dordatro.camplog.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * favoriteSiteId may be null when the entry links no favorite site.
 */
@Entity(tableName = "log_entries")
data class LogEntryEntity(
    @PrimaryKey val id: String,
    val typeId: String,
    val startDate: String,
    val endDate: String,
    val campground: String,
    val siteNumber: String,
    val notes: String,
    val favoriteSiteId: String?,
    val checklistsJson: String,
    val createdAt: Long,
    val updatedAt: Long,
)
