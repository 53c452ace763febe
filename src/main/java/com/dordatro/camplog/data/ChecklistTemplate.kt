/*
 * Groups template items under one type id and one checklist category.
 */
package com.dordatro.camplog.data

data class ChecklistTemplate(val typeId: String, val category: ChecklistCategory, val items: List<TemplateItem>)
