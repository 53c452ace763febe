/*
 * Adapts an entity-list flow: each collect subscribes to source and converts every emitted list
 * into LogEntry models.
 */
package com.dordatro.camplog.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CampRepositoryLogsFlow(val source: Flow<List<LogEntryEntity>>) : Flow<List<LogEntry>> {
  override suspend fun collect(collector: FlowCollector<List<LogEntry>>) {
    source.collect(CampRepositoryLogsCollector(collector))
  }
}
