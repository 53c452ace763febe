/*
 * Turns a per-item key function into an index-based one, reading items at that index.
 */
package com.dordatro.camplog.ui.types

import com.dordatro.camplog.data.CampingType

class TypesListKey(
    private val key: (CampingType) -> Any,
    private val items: List<CampingType>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
