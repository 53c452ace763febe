/*
 * Declares a Room database of four entity tables with custom type converters, gives one DAO per
 * table, and hands out one process-wide instance through get.
 */
package com.dordatro.camplog.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [CampingTypeEntity::class, TemplateEntity::class, LogEntryEntity::class, FavoriteSiteEntity::class],
    version = 1,
    exportSchema = false,
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun typeDao(): TypeDao
    abstract fun templateDao(): TemplateDao
    abstract fun logDao(): LogDao
    abstract fun siteDao(): SiteDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile private var instance: AppDatabase? = null

        // Double-checked locking so only one database instance is ever built
        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            // The application context keeps the shared instance from holding the caller's context
            // alive.
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "camp_log.db",
            )
                .build()
                .also { instance = it }
        }
    }
}
