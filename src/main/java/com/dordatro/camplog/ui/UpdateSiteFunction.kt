/*
 * Function object that hands each FavoriteSite, as received, to CampViewModel.updateSite,
 * unchanged.
 */
package com.dordatro.camplog.ui

import com.dordatro.camplog.data.FavoriteSite

class UpdateSiteFunction(private val viewModel: CampViewModel) : (FavoriteSite) -> Unit {
    override fun invoke(site: FavoriteSite) {
        viewModel.updateSite(site)
    }
}
