/*
 * Function object that passes a site id straight to CampViewModel.cloneSite.
 */
package com.dordatro.camplog.ui

class CloneSiteFunction(private val viewModel: CampViewModel) : (String) -> Unit {
    override fun invoke(siteId: String) {
        viewModel.cloneSite(siteId)
    }
}
