/*
 * Adapts an entity-list flow: each collect subscribes to source and converts every emitted list
 * into CampingType models.
 */
package com.dordatro.camplog.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CampRepositoryTypesFlow(val source: Flow<List<CampingTypeEntity>>) : Flow<List<CampingType>> {
  override suspend fun collect(collector: FlowCollector<List<CampingType>>) {
    source.collect(CampRepositoryTypesCollector(collector))
  }
}
