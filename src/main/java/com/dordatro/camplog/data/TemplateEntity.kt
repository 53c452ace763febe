/*
 * Room row for one template category, with its items held as a single text column.
 */
package com.dordatro.camplog.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "templates")
data class TemplateEntity(
    @PrimaryKey val id: String,
    val typeId: String,
    val category: String,
    val itemsJson: String,
)
