package com.dordatro.camplog.ui

import com.dordatro.camplog.data.ChecklistCategory

/**
 * Forwards type id, category and item id to the view model's template item clone, unchanged.
 */
class CloneTemplateItemFunction(private val viewModel: CampViewModel) :
    (String, ChecklistCategory, String) -> Unit {
    override fun invoke(typeId: String, category: ChecklistCategory, itemId: String) {
        viewModel.cloneTemplateItem(typeId, category, itemId)
    }
}
