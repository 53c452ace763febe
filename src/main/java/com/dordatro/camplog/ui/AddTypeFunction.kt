/*
 * Exposes the view model's add-type call as a no-argument function value.
 */
package com.dordatro.camplog.ui

class AddTypeFunction(private val viewModel: CampViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.addType()
    }
}
