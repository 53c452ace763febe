package com.dordatro.camplog.ui

import com.dordatro.camplog.data.ChecklistCategory

/**
 * The old text is passed along with the new text, alongside type id and category, so the view
 * model can identify which item to replace.
 */
class UpdateTemplateItemFunction(private val viewModel: CampViewModel) :
    (String, ChecklistCategory, String, String) -> Unit {
    override fun invoke(typeId: String, category: ChecklistCategory, oldText: String, newText: String) {
        viewModel.updateTemplateItem(typeId, category, oldText, newText)
    }
}
