package com.dordatro.camplog.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted list of [CampingTypeEntity] to [CampingType] models before passing it on.
 */
class CampRepositoryTypesCollector<T>(val collector : FlowCollector<List<CampingType>>) : FlowCollector<T> {
  /**
   * The unchecked cast means a value that is not a list of CampingTypeEntity fails with
   * ClassCastException here, not at construction.
   */
  override suspend fun emit(value: T) {
    collector.emit((value as List<CampingTypeEntity>).map { JsonMappers.toModel(it) })
  }
}
