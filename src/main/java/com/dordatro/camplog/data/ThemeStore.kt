/*
 * Persists a light/dark choice in a Preferences DataStore named "theme" and exposes it as a Flow;
 * set writes the mode's lowercase enum name, and mode maps that string back.
 */
package com.dordatro.camplog.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.themeDataStore: DataStore<Preferences> by preferencesDataStore(name = "theme")

/** Stores the user's light/dark override. SYSTEM means follow the device. */
class ThemeStore(context: Context) {

    private val ds = context.applicationContext.themeDataStore

    // Any missing or unrecognized value, including a stored "system", falls through to SYSTEM.
    val mode: Flow<ThemeMode> = ds.data.map { prefs ->
        when (prefs[KEY]) {
            "light" -> ThemeMode.LIGHT
            "dark" -> ThemeMode.DARK
            else -> ThemeMode.SYSTEM
        }
    }

    suspend fun set(mode: ThemeMode) {
        // DARK is saved as "dark", which matches the strings mode compares against.
        ds.edit { it[KEY] = mode.name.lowercase() }
    }

    companion object {
        private val KEY = stringPreferencesKey("theme")
    }
}
