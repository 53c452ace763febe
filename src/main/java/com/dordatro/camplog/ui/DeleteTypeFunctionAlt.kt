/*
 * Forwards one type id to the view model's type deletion, nothing else.
 */
package com.dordatro.camplog.ui

class DeleteTypeFunctionAlt (private val viewModel: CampViewModel) : (String) -> Unit{
    override fun invoke(typeId: String) {
        viewModel.deleteType(typeId)
    }
}
