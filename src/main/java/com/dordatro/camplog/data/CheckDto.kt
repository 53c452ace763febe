/*
 * Internal holder: id and label may be null, and checked defaults to false.
 */
package com.dordatro.camplog.data

internal data class CheckDto(
  val id: String? = null,
  val label: String? = null,
  val checked: Boolean = false
)
