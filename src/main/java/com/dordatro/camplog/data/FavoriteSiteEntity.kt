package com.dordatro.camplog.data

/**
 * Stored form of FavoriteSite, with typeIds flattened to the typeIdsJson string.
 */
data class FavoriteSiteEntity(
    val id: String,
    val name: String,
    val campground: String,
    val siteNumber: String,
    val location: String,
    val notes: String,
    val typeIdsJson: String,
    val createdAt: Long,
    val updatedAt: Long,
)
