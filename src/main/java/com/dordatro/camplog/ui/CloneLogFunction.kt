package com.dordatro.camplog.ui

import kotlin.Unit

/**
 * Adapter that passes the log id directly to cloneLog.
 */
private class CloneLogFunction(private val receiver: CampViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.cloneLog(id)
    }
}
