/*
 * Function object that hands each LogEntry, as received, to CampViewModel.updateLog.
 */
package com.dordatro.camplog.ui

import com.dordatro.camplog.data.LogEntry

class UpdateLogFunction(private val viewModel: CampViewModel) : (LogEntry) -> Unit {
    override fun invoke(entry: LogEntry) {
        viewModel.updateLog(entry)
    }
}
