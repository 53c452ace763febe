/*
 * Wraps the view model's add-type call in a no-argument function object.
 */
package com.dordatro.camplog.ui

class AddTypeFunctionAlt(private val viewModel: CampViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.addType()
    }
}
