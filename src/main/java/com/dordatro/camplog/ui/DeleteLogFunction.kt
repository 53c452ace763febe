/*
 * Function object that passes a log id straight to CampViewModel.deleteLog.
 */
package com.dordatro.camplog.ui

class DeleteLogFunction(private val viewModel: CampViewModel) : (String) -> Unit {
    override fun invoke(logId: String) {
        viewModel.deleteLog(logId)
    }
}
