/*
 * Function object that passes a site id straight to CampViewModel.deleteSite.
 */
package com.dordatro.camplog.ui

class DeleteSiteFunction(private val viewModel: CampViewModel) : (String) -> Unit {
    override fun invoke(siteId: String) {
        viewModel.deleteSite(siteId)
    }
}
