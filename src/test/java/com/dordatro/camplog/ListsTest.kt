package com.dordatro.camplog

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ListsTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val stove = "Clean and dry the stove; store fuel separately"

    private fun chip(label: String) = rule.onNode(isSelectable() and hasText(label)).performScrollTo().performClick()

    private fun more(label: String, action: String) {
        rule.onNodeBeside(label, hasContentDescription("More")).performClick()
        rule.onNodeWithText(action).performClick()
    }

    @Test
    fun templateItemsPerTypeAndCategoryAreEditedAndUsedByResetFromType() {
        rule.waitForText("Wallowa Lake State Park · Site B12")
        rule.tab("Lists")
        rule.waitForText("Confirm permits, group size, and fire ban")
        chip("Tent")
        chip("Winterize")
        rule.waitForText(stove)
        val add = rule.onNodeBeside("Add", hasSetTextAction())
        add.performTextReplacement("  ")
        rule.onNodeWithText("Add").performClick()
        add.performTextReplacement("  Oil the zippers ")
        rule.onNodeWithText("Add").performClick()
        rule.waitForText("Oil the zippers")
        more(stove, "Rename")
        rule.onNode(hasSetTextAction() and hasText(stove)).performTextReplacement("Dry the stove")
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("Dry the stove")
        more("Dry the stove", "Duplicate")
        rule.waitForText("Item cloned")
        rule.waitForText("Dry the stove (copy)")
        assertTrue(rule.top("Dry the stove") < rule.top("Dry the stove (copy)"))
        assertTrue(rule.top("Dry the stove (copy)") < rule.top("Empty, wash, and air the cooler"))
        more("Replace bent stakes and frayed lines", "Delete")
        rule.waitForGone(hasText("Replace bent stakes and frayed lines"))

        rule.tab("Journal")
        rule.onNodeWithText("Wallowa Lake State Park · Site B12").performClick()
        rule.waitForText("Reset from type")
        rule.onNodeWithText("Reset from type").performClick()
        rule.onNodeWithText("Reset").performClick()
        chip("Winterize")
        rule.waitForText("0/8")
        listOf("Dry the stove", "Dry the stove (copy)", "Oil the zippers").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Replace bent stakes and frayed lines").assertDoesNotExist()
    }
}
