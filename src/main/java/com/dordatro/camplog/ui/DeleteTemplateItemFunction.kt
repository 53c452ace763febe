package com.dordatro.camplog.ui

import com.dordatro.camplog.data.ChecklistCategory

/**
 * Forwards type id, category and item id to the view model's template item delete, unchanged.
 */
class DeleteTemplateItemFunction(private val viewModel: CampViewModel) :
    (String, ChecklistCategory, String) -> Unit {
    override fun invoke(typeId: String, category: ChecklistCategory, itemId: String) {
        viewModel.deleteTemplateItem(typeId, category, itemId)
    }
}
