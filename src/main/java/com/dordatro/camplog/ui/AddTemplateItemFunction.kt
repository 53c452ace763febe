/*
 * Hands type id, category and text straight to the view model's template item add, as a callable
 * function value.
 */
package com.dordatro.camplog.ui

import com.dordatro.camplog.data.ChecklistCategory

class AddTemplateItemFunction(private val viewModel: CampViewModel) :
    (String, ChecklistCategory, String) -> Unit {
    override fun invoke(typeId: String, category: ChecklistCategory, text: String) {
        viewModel.addTemplateItem(typeId, category, text)
    }
}
