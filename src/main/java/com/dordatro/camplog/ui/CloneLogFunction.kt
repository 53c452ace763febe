/*
 * Function object that passes a log id straight to CampViewModel.cloneLog.
 */
package com.dordatro.camplog.ui

class CloneLogFunction(private val viewModel: CampViewModel) : (String) -> Unit {
    override fun invoke(logId: String) {
        viewModel.cloneLog(logId)
    }
}
