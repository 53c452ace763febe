package com.dordatro.camplog.data

/**
 * Stored form of CampingType; icon stays a plain string until JsonMappers maps it.
 */
data class CampingTypeEntity(
  val id: String,
  val name: String,
  val icon: String,
  val builtIn: Boolean
)
