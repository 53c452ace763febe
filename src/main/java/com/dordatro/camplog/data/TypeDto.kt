/*
 * Camping-type transfer shape whose defaults allow a no-argument constructor.
 */
package com.dordatro.camplog.data

import androidx.annotation.Keep

@Keep
internal data class TypeDto(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val builtIn: Boolean = false,
)
