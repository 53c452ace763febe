/*
 * Passes a type id straight to the view model's clone-type call.
 */
package com.dordatro.camplog.ui

class CloneTypeFunction(private val viewModel: CampViewModel) : (String) -> Unit{
    override fun invoke(typeId: String) {
        viewModel.cloneType(typeId)
    }
}
