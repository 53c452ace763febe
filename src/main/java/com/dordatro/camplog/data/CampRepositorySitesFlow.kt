/*
 * Adapts an entity-list flow: each collect runs source through a collector that converts every
 * list into FavoriteSite models.
 */
package com.dordatro.camplog.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CampRepositorySitesFlow(val source: Flow<List<FavoriteSiteEntity>>) : Flow<List<FavoriteSite>> {
  override suspend fun collect(collector: FlowCollector<List<FavoriteSite>>) {
    source.collect(CampRepositorySitesCollector(collector))
  }
}
