/*
 * Turns a per-item content-type function into an index-based one by reading items at that index.
 */
package com.dordatro.camplog.ui.types

import com.dordatro.camplog.data.CampingType

class TypesListContentType(
    private val contentType: (CampingType?) -> Any?,
    private val items: List<CampingType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
