/*
 * Holds a saved favourite campsite with its notes, linked type ids, and creation and update times.
 */
package com.dordatro.camplog.data

data class FavoriteSite(
    val id: String,
    val name: String,
    val campground: String,
    val siteNumber: String,
    val location: String,
    val notes: String,
    val typeIds: List<String>,
    val createdAt: Long,
    val updatedAt: Long,
)
