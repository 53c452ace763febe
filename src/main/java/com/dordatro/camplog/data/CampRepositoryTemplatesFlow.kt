/*
 * Adapts an entity-list flow: each collect subscribes to source, and every emitted TemplateEntity
 * list reaches the caller as ChecklistTemplate models.
 */
package com.dordatro.camplog.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CampRepositoryTemplatesFlow(val source: Flow<List<TemplateEntity>>) : Flow<List<ChecklistTemplate>> {
  override suspend fun collect(collector: FlowCollector<List<ChecklistTemplate>>) {
    source.collect(CampRepositoryTemplatesCollector(collector))
  }
}
