/*
 * Camping type model whose optional color and description default to null.
 */
package com.dordatro.camplog.data

data class CampingType(
  val id: String,
  val name: String,
  val icon: TypeIcon,
  val builtIn: Boolean,
  val color: String? = null,
  val description: String? = null
)
