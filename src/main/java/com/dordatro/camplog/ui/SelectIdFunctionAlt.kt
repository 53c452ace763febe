/*
 * Hands a possibly null id directly to the view model's id selection.
 */
package com.dordatro.camplog.ui

class SelectIdFunctionAlt(private val viewModel: CampViewModel) :
    (String?) -> Unit {
    override fun invoke(id: String?) {
        viewModel.selectId(id)
    }
}
