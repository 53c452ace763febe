/*
 * Stores a favourite site as a Room row in favorite_sites, keyed by id; the type ids sit in a
 * single string column rather than a list.
 */
package com.dordatro.camplog.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_sites")
data class FavoriteSiteEntity(
    @PrimaryKey val id: String,
    val name: String,
    val campground: String,
    val siteNumber: String,
    val location: String,
    val notes: String,
    val typeIdsJson: String,
    val createdAt: Long,
    val updatedAt: Long,
)
