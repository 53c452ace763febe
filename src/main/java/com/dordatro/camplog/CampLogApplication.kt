/*
 * Builds the database, repository and theme store lazily on first access, so the repository always
 * wraps the single shared database.
 */
package com.dordatro.camplog

import android.app.Application

import com.dordatro.camplog.data.AppDatabase
import com.dordatro.camplog.data.CampRepository
import com.dordatro.camplog.data.ThemeStore

class CampLogApplication : Application() {
    val database: AppDatabase by lazy { AppDatabase.get(this) }
    val repository: CampRepository by lazy { CampRepository(database) }
    val themeStore: ThemeStore by lazy { ThemeStore(this) }
}
