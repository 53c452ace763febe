package com.dordatro.camplog.ui

import com.dordatro.camplog.data.LogEntry
import kotlin.Unit

/**
 * Adapter that passes the edited entry directly to updateLog.
 */
private class UpdateLogFunction(private val receiver: CampViewModel) : (LogEntry) -> Unit {
    override fun invoke(log: LogEntry) {
        receiver.updateLog(log)
    }
}
