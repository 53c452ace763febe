/*
 * A no-argument function object; each invoke calls CampViewModel.addSite once.
 */
package com.dordatro.camplog.ui

private class AddSiteAction(private val receiver: CampViewModel) : () -> Unit {
    override fun invoke() {
        receiver.addSite()
    }
}
