package com.dordatro.camplog.ui

import kotlin.Unit

/**
 * Adapter that passes the site id directly to deleteSite.
 */
private class DeleteSiteFunction(private val receiver: CampViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.deleteSite(id)
    }
}
