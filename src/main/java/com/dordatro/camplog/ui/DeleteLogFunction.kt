package com.dordatro.camplog.ui

import kotlin.Unit

/**
 * Adapter that passes the log id directly to deleteLog.
 */
private class DeleteLogFunction(private val receiver: CampViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.deleteLog(id)
    }
}
