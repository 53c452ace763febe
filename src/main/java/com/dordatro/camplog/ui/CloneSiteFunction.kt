package com.dordatro.camplog.ui

import kotlin.Unit

/**
 * Adapter that passes the site id directly to cloneSite.
 */
private class CloneSiteFunction(private val receiver: CampViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.cloneSite(id)
    }
}
