/*
 * Firestore shape of one template item, where both fields may be absent.
 */
package com.dordatro.camplog.data

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
internal data class TemplateItemDto(
    val id: String? = null,
    val label: String? = null,
)
