/*
 * Checks the colour theme by drawing the activity window into a bitmap and testing the luminance
 * of one background pixel. GraphicsMode NATIVE makes Robolectric render real pixels. Activities
 * are launched by hand through ActivityScenario so that one test can relaunch and see whether the
 * chosen theme was kept. Each check polls with waitUntil because the new theme shows only after
 * recomposition.
 */
package com.dordatro.camplog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    /**
     * An empty rule, because ActivityScenario launches the activities and the rule only finds
     * nodes.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /** Renders the window and reads the background at its right edge, beside the cards. */
    private fun ActivityScenario<MainActivity>.isDark(): Boolean {
        var dark = false
        onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The pixel sits 4 px in from the right edge at mid-height. A luminance below 0.5
            // counts as dark.
            dark = Color.luminance(bitmap.getPixel(view.width - 4, view.height / 2)) < 0.5f
        }
        return dark
    }

    private fun choose(mode: String) {
        // Waits for the Journal label so the theme menu exists before it is clicked.
        rule.waitForText("Journal")
        rule.onNodeWithContentDescription("Color theme").performClick()
        rule.onNodeWithText(mode).performClick()
    }

    @Test
    fun chosenThemeColoursTheAppAndSurvivesARestart() {
        ActivityScenario.launch(MainActivity::class.java).use { app ->
            choose("Light")
            rule.waitUntil(20_000) { !app.isDark() }
            choose("Dark")
            rule.waitUntil(20_000) { app.isDark() }
        }
        ActivityScenario.launch(MainActivity::class.java).use { app ->
            rule.waitUntil(20_000) { app.isDark() }
            choose("Light")
            rule.waitUntil(20_000) { !app.isDark() }
        }
    }

    @Test
    @Config(qualifiers = "night")
    fun matchSystemFollowsTheDevice() {
        ActivityScenario.launch(MainActivity::class.java).use { app ->
            choose("Light")
            rule.waitUntil(20_000) { !app.isDark() }
            choose("Match system")
            rule.waitUntil(20_000) { app.isDark() }
        }
    }
}
