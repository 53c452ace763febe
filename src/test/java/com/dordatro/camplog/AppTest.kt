package com.dordatro.camplog

import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class AppTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val wallowa = "Wallowa Lake State Park · Site B12"

    @Test
    fun opensOnJournalWithSeededTripsNewestFirst() {
        rule.waitForText(wallowa)
        val tops = listOf(wallowa, "Eagle Cap — Lakes Basin", "Tom McCall Preserve", "Cottonwood Canyon State Park · Site 14")
            .map { rule.top(it) }
        assertTrue("newest first: $tops", tops.zipWithNext().all { (a, b) -> a < b })
        rule.onNode(isSelectable() and hasText("Journal")).assertIsSelected()
    }

    @Test
    fun bottomBarSwitchesTabs() {
        rule.waitForText(wallowa)
        listOf("Sites" to "Favored sites", "Lists" to "Checklists", "Types" to "Camping types", "Journal" to wallowa)
            .forEach { (tab, shown) ->
                rule.tab(tab)
                rule.waitForText(shown)
                rule.onNode(isSelectable() and hasText(tab)).assertIsSelected()
            }
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    fun wideScreenShowsTheRailAndTheEditorBesideTheList() {
        rule.waitForText(wallowa)
        rule.onNodeWithText("Select a trip").assertExists()
        rule.onNodeWithText("Save / restore / print", substring = true).assertExists()
        rule.onNodeWithText(wallowa).performClick()
        rule.waitForText("Fill from a favorite site".uppercase())
        rule.onNodeWithText(wallowa).assertExists()
        rule.onNodeWithText("Select a trip").assertDoesNotExist()
        rule.tab("Sites")
        rule.waitForText("Favored sites")
    }

    @Test
    fun aboutOpensFromTheTopBarStartsItsLinksAndBackClosesIt() {
        rule.waitForText(wallowa)
        rule.onNodeWithContentDescription("About").performClick()
        rule.waitForText("Version 1.0")
        rule.onNodeWithText("samplestudio.example").performClick()
        val view = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://samplestudio.example", view.action to view.dataString)
        rule.onNodeWithText("contact@samplestudio.example").performClick()
        val mail = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:contact@samplestudio.example", mail.action to mail.dataString)
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithText("contact@samplestudio.example").performClick()
        rule.onNodeWithText("samplestudio.example").performClick()
        rule.onNodeWithText("Version 1.0").assertExists()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForText(wallowa)
        rule.onNodeWithText("Version 1.0").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    fun aboutOpensFromTheRail() {
        rule.waitForText(wallowa)
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithContentDescription("Support Dev").performClick()
        rule.onNodeWithContentDescription("About the Developer").performClick()
        rule.waitForText("Version 1.0")
    }

    @Test
    fun aMessageIsShownOnceThenCleared() {
        rule.waitForText(wallowa)
        rule.onAllNodesWithContentDescription("Clone")[0].performClick()
        rule.waitForText("Entry cloned")
        rule.waitForGone(hasText("Entry cloned"))
        rule.tab("Sites")
        rule.tab("Journal")
        rule.waitForText(wallowa)
        rule.onNodeWithText("Entry cloned").assertDoesNotExist()
    }
}
