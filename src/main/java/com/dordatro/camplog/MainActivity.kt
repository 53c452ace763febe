package com.dordatro.camplog

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dordatro.camplog.data.ThemeMode
import com.dordatro.camplog.ui.CampApp
import com.dordatro.camplog.ui.CampViewModel

/**
 * The one screen: CampApp under a MaterialTheme whose colours follow the stored theme mode.
 */
class MainActivity : ComponentActivity() {
    private val vm: CampViewModel by viewModels {
        val app = application as CampLogApplication
        CampViewModel.factory(app.repository, app.themeStore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val mode by vm.themeMode.collectAsStateWithLifecycle()
            val dark = when (mode) {
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
            }
            MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
                CampApp(vm)
            }
        }
    }
}
