package com.dordatro.camplog.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted list of [LogEntryEntity] to [LogEntry] models before passing it on.
 */
class CampRepositoryLogsCollector<T>(val collector : FlowCollector<List<LogEntry>>) : FlowCollector<T> {
  /**
   * The cast is unchecked, so a wrongly typed emission fails here with ClassCastException and ends
   * the flow.
   */
  override suspend fun emit(value: T) {
    collector.emit((value as List<LogEntryEntity>).map { JsonMappers.toModel(it) })
  }
}
