package com.dordatro.camplog.ui

import com.dordatro.camplog.data.ChecklistCategory

/**
 * The item id is passed along with the new label, alongside type id and category, so the view
 * model can identify which item to relabel.
 */
class UpdateTemplateItemFunction(private val viewModel: CampViewModel) :
    (String, ChecklistCategory, String, String) -> Unit {
    override fun invoke(typeId: String, category: ChecklistCategory, itemId: String, label: String) {
        viewModel.updateTemplateItem(typeId, category, itemId, label)
    }
}
