/*
 * Passes a type id straight to the view model's delete-type call.
 */
package com.dordatro.camplog.ui

class DeleteTypeFunction (private val viewModel: CampViewModel) : (String) -> Unit{
    override fun invoke(typeId: String) {
        viewModel.deleteType(typeId)
    }
}
