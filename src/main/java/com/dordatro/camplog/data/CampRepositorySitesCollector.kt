package com.dordatro.camplog.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted list of [FavoriteSiteEntity] to [FavoriteSite] models before passing it on.
 */
class CampRepositorySitesCollector<T>(val collector : FlowCollector<List<FavoriteSite>>) : FlowCollector<T> {
  /**
   * An emission that is not a list of FavoriteSiteEntity throws ClassCastException here and stops
   * collection downstream.
   */
  override suspend fun emit(value: T) {
    collector.emit((value as List<FavoriteSiteEntity>).map { JsonMappers.toModel(it) })
  }
}
