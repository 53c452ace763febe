/*
 * Forwards a nullable id to the view model's selection; null is passed on as is.
 */
package com.dordatro.camplog.ui

class SelectIdFunction(private val viewModel: CampViewModel) :
    (String?) -> Unit {
    override fun invoke(id: String?) {
        viewModel.selectId(id)
    }
}
