/*
 * Room data access for the camping_types table; observe emits the full list sorted by name
 * ignoring case and emits again whenever the table changes.
 */
package com.dordatro.camplog.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TypeDao {
    @Query("SELECT * FROM camping_types ORDER BY name COLLATE NOCASE")
    fun observe(): Flow<List<CampingTypeEntity>>

    @Query("SELECT COUNT(*) FROM camping_types")
    suspend fun count(): Int

    /**
     * REPLACE overwrites an existing row with the same primary key rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: CampingTypeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<CampingTypeEntity>)

    @Query("DELETE FROM camping_types WHERE id = :id")
    suspend fun delete(id: String)

    // Clears only rows without pending local changes.
    @Query("DELETE FROM camping_types WHERE dirty = 0")
    suspend fun deleteAll()
}
