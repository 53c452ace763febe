/*
 * A no-argument function object; each invoke calls CampViewModel.addLog once.
 */
package com.dordatro.camplog.ui

private class AddLogAction1(private val receiver: CampViewModel) : () -> Unit {
    override fun invoke() {
        receiver.addLog()
    }
}
