/*
 * Lets callers invoke the view model's type clone with one type id.
 */
package com.dordatro.camplog.ui

class CloneTypeFunctionAlt(private val viewModel: CampViewModel) : (String) -> Unit{
    override fun invoke(typeId: String) {
        viewModel.cloneType(typeId)
    }
}
