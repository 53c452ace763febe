/*
 * Edits the template checklist of one type and category on the Lists tab, then checks that a new
 * entry and a reset entry both use the edited list. chip selects type and category filter chips,
 * and assertEditedPrep checks the item count and the on-screen order of the expected labels. The
 * test covers adding with blank and padded input, rename, duplicate and delete.
 */
package com.dordatro.camplog

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1400dp")
class ListsTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val permits = "Confirm permits, group size, and fire ban"
    private val weather = "Check weather window and water sources"
    /**
     * Expected order after the edits: the renamed item, its copy right below it, then the item
     * that already followed.
     */
    private val edited = listOf("Get the permit", "Get the permit (copy)", weather)

    private fun chip(label: String) = rule.onNode(isSelectable() and hasText(label)).performClick()

    /** The edited prep list is shown, in order, with its new item last. */
    private fun assertEditedPrep() {
        // 11 seeded prep items, plus one added, plus one duplicated, minus one deleted, gives 12,
        // and none is ticked.
        rule.waitForText("0/12")
        // The labels' vertical positions are already ascending only if the list shows them in the
        // expected order.
        val order = (edited + "Pack the bear canister").map { rule.top(it) }
        assertEquals(order.sorted(), order)
        rule.onNodeWithText("Weigh the pack; cut what you will not use").assertDoesNotExist()
    }

    @Test
    fun templateItemsPerTypeAndCategoryAreEditedThenUsedByNewEntriesAndReset() {
        rule.waitForText("Wallowa Lake State Park · Site B12")
        rule.tab("Lists")
        rule.waitForText(permits)
        // The type chip and the category chip together choose which single template list is shown.
        chip("Tent")
        chip("Winterize")
        rule.waitForText("Dry the tent completely before storage")
        chip("Backpack Overnight")
        chip("Prep")
        rule.waitForText(permits)

        val add = rule.onNodeBeside("Add", hasSetTextAction())
        // Input of only spaces adds nothing. The padded label is expected to show trimmed.
        add.performTextReplacement("  ")
        rule.onNodeWithText("Add").performClick()
        add.performTextReplacement("  Pack the bear canister ")
        rule.onNodeWithText("Add").performClick()
        rule.waitForText("Pack the bear canister")
        rule.itemMenu(permits, "Rename")
        rule.onNode(hasSetTextAction() and hasText(permits)).performTextReplacement("Get the permit")
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("Get the permit")
        rule.itemMenu("Get the permit", "Duplicate")
        rule.waitForText("Item cloned")
        rule.waitForText("Get the permit (copy)")
        rule.itemMenu("Weigh the pack; cut what you will not use", "Delete")
        rule.waitForGone(hasText("Weigh the pack; cut what you will not use"))
        val order = edited.map { rule.top(it) }
        assertEquals(order.sorted(), order)

        rule.tab("Journal")
        rule.waitForText("New entry")
        rule.onNodeWithText("New entry").performClick()
        rule.waitForText("New journal entry")
        assertEditedPrep()
        // The seeded Eagle Cap entry has all 11 prep items ticked. Resetting it replaces them with
        // the edited template, which gives 0/12.
        rule.onNodeWithText("Eagle Cap — Lakes Basin").performClick()
        rule.waitForText("11/11")
        rule.onNodeWithText("Reset from type").performClick()
        rule.onNodeWithText("Reset").performClick()
        assertEditedPrep()
    }
}
