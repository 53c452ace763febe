/*
 * Firestore shape of a favorite site, with defaults so every field can be missing.
 */
package com.dordatro.camplog.data

import com.google.firebase.firestore.IgnoreExtraProperties

/**
 * Unknown document fields are skipped; absent timestamps become 0.
 */
@IgnoreExtraProperties
internal data class SiteDto(
    val id: String? = null,
    val name: String? = null,
    val campground: String? = null,
    val siteNumber: String? = null,
    val location: String? = null,
    val notes: String? = null,
    val typeIds: List<String>? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
