/*
 * Room access to the templates table, where rows are read or removed by typeId or all at once.
 */
package com.dordatro.camplog.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TemplateDao {
    /**
     * Emits the full table again on each change, in no specified order.
     */
    @Query("SELECT * FROM templates")
    fun observe(): Flow<List<TemplateEntity>>

    /**
     * Returns an empty list when no row has that typeId.
     */
    @Query("SELECT * FROM templates WHERE typeId = :typeId")
    suspend fun forType(typeId: String): List<TemplateEntity>

    /**
     * REPLACE overwrites any row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: TemplateEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<TemplateEntity>)

    /**
     * Removes every category row for that typeId together.
     */
    @Query("DELETE FROM templates WHERE typeId = :typeId")
    suspend fun deleteForType(typeId: String)

    @Query("DELETE FROM templates")
    suspend fun deleteAll()
}
