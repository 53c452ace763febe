/*
 * Fixed icon set, each with a string id for storage and a display label; fromId maps a stored id
 * back to its constant.
 */
package com.dordatro.camplog.data

/** Outdoor-style icons available to camping types. */
enum class TypeIcon(val id: String, val label: String) {
    TENT("tent", "Tent"),
    TRAILER("trailer", "Trailer"),
    RV("rv", "RV"),
    DAYCAMP("daycamp", "Day camp"),
    HIKE("hike", "Hike"),
    BACKPACK("backpack", "Backpack"),
    MOUNTAIN("mountain", "Mountain"),
    FLAME("flame", "Campfire"),
    COMPASS("compass", "Compass"),
    TREES("trees", "Forest"),
    BINOCULARS("binoculars", "Wildlife"),
    KAYAK("kayak", "Water");

    companion object {
        /**
         * Matching is exact and case-sensitive, and any unmatched id yields TENT.
         */
        fun fromId(id: String) = entries.find { it.id == id } ?: TENT
    }
}
