/*
 * Firestore shape of one template, where every field may be missing.
 */
package com.dordatro.camplog.data

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
internal data class TemplateDto(
    val typeId: String? = null,
    val category: String? = null,
    val items: List<TemplateItemDto>? = null,
)
