/*
 * Room access to the favorite_sites table: a live sorted stream of rows plus insert-or-replace and
 * delete operations.
 */
package com.dordatro.camplog.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SiteDao {
    /**
     * Sorts names case-insensitively, and the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM favorite_sites ORDER BY name COLLATE NOCASE")
    fun observe(): Flow<List<FavoriteSiteEntity>>

    /**
     * REPLACE overwrites any existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: FavoriteSiteEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<FavoriteSiteEntity>)

    @Query("DELETE FROM favorite_sites WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Clears every favorite site.
     */
    @Query("DELETE FROM favorite_sites")
    suspend fun deleteAll()
}
