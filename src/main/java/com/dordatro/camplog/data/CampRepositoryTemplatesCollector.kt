package com.dordatro.camplog.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted list of [TemplateEntity] to [ChecklistTemplate] models before passing it on.
 */
class CampRepositoryTemplatesCollector<T>(val collector : FlowCollector<List<ChecklistTemplate>>) : FlowCollector<T> {
  /**
   * T is unchecked: a value that is not a list of TemplateEntity throws ClassCastException on
   * emit, halting collection.
   */
  override suspend fun emit(value: T) {
    collector.emit((value as List<TemplateEntity>).map { JsonMappers.toModel(it) })
  }
}
