package com.dordatro.camplog.ui

import com.dordatro.camplog.data.FavoriteSite
import kotlin.Unit

/**
 * Adapter that passes the edited site directly to updateSite.
 */
private class UpdateSiteFunction(private val receiver: CampViewModel) : (FavoriteSite) -> Unit {
    override fun invoke(site: FavoriteSite) {
        receiver.updateSite(site)
    }
}
