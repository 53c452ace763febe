/*
 * Content-type function that ignores its argument and returns null for any item.
 */
package com.dordatro.camplog.ui.types

object TypesListDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
