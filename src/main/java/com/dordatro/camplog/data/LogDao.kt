/*
 * Data access for the log_entries table. observe returns a Flow of all rows, newest startDate
 * first. The write and delete methods suspend.
 */
package com.dordatro.camplog.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LogDao {
    @Query("SELECT * FROM log_entries ORDER BY startDate DESC")
    fun observe(): Flow<List<LogEntryEntity>>

    /**
     * REPLACE means saving an entry whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: LogEntryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<LogEntryEntity>)

    @Query("DELETE FROM log_entries WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM log_entries WHERE typeId = :typeId")
    suspend fun deleteForType(typeId: String)

    @Query("DELETE FROM log_entries")
    suspend fun deleteAll()
}
