package com.dordatro.camplog.data

/** Nullable serialized form of a [LogEntry]. */
internal data class LogDto(
    val id: String? = null,
    val typeId: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val campground: String? = null,
    val siteNumber: String? = null,
    val notes: String? = null,
    val favoriteSiteId: String? = null,
    val checklists: Map<String, List<CheckDto>>? = null, // keyed by category id
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
)
