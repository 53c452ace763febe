/*
 * Room row in camping_types; icon is stored as plain text and dirty defaults to false.
 */
package com.dordatro.camplog.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "camping_types")
data class CampingTypeEntity(
  @PrimaryKey val id: String,
  val name: String,
  val icon: String,
  val builtIn: Boolean,
  val dirty: Boolean = false
)
