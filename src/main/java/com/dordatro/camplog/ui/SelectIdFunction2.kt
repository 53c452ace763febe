/*
 * Function object that forwards a nullable id, null included, to CampViewModel.selectId.
 */
package com.dordatro.camplog.ui

private class SelectIdFunction2(private val receiver: CampViewModel) : (String?) -> Unit {
    override fun invoke(id: String?) {
        receiver.selectId(id)
    }
}
