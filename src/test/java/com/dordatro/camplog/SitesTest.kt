/*
 * Drives the Sites tab of MainActivity on a reseeded database: listing order, creating, editing,
 * cloning and deleting favorite sites. sites() waits for the journal to load before switching
 * tabs. open waits for the type heading that only the site editor shows, and back waits for the
 * list heading. edit matches a field by its exact current text and waits until the replacement
 * shows. The tests also check that deleting a site unlinks the journal entry that used it.
 */
package com.dordatro.camplog

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
@Config(qualifiers = "w400dp-h2400dp")
class SitesTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The five seeded site names, listed alphabetically, whose on-screen order is checked.
     */
    private val names = listOf("Cape Lookout C loop", "Cottonwood Canyon river pad", "Kalaloch A17", "Madison 42", "Wallowa Lake — B loop")

    private fun sites() {
        rule.waitForText("Wallowa Lake State Park · Site B12")
        rule.tab("Sites")
        rule.waitForText("Kalaloch A17")
    }

    private fun open(name: String) {
        rule.onNodeWithText(name).performClick()
        rule.waitForText("SUITS THESE TYPES")
    }

    private fun edit(from: String, to: String) {
        // Matches the whole field text, so each string passed must equal the field's full current
        // value.
        rule.onNode(hasSetTextAction() and hasText(from)).performTextReplacement(to)
        rule.waitFor(hasSetTextAction() and hasText(to))
    }

    private fun back() {
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Favored sites")
    }

    @Test
    fun sitesAreSortedByNameAndNewSiteOpensItsEditor() {
        sites()
        val tops = names.map { rule.top(it) }
        // The vertical positions come out ascending only if the list sorts sites by name.
        assertEquals(tops.sorted(), tops)
        rule.onNodeWithContentDescription("New favorite site").performClick()
        rule.waitForText("New favorite site")
        // The new site's name field starts as "New site".
        rule.onNode(hasSetTextAction() and hasText("New site")).assertExists()
    }

    @Test
    fun siteEditsAreStored() {
        sites()
        open("Kalaloch A17")
        edit("Kalaloch A17", "Kalaloch bluff")
        edit("Olympic National Park — Kalaloch", "Kalaloch Campground")
        edit("A17", "A18")
        edit("Forks, Washington", "Forks, WA")
        edit("Ocean bluff. Reserve early. Ravens know how to open coolers. Sitka spruce drip after rain.", "Ravens!")
        // Kalaloch starts with Tent selected and Day Camp not selected, and each click toggles one
        // type.
        rule.onNode(isSelectable() and hasText("Tent")).assertIsSelected().performClick()
        rule.waitFor(hasText("Tent") and isNotSelected())
        rule.onNode(isSelectable() and hasText("Day Camp")).assertIsNotSelected().performClick()
        rule.waitFor(hasText("Day Camp") and isSelected())
        back()
        rule.waitForText("Kalaloch bluff")
        // The list subtitle joins the campground, site number and town with middle dots.
        rule.onNodeWithText("Kalaloch Campground · Site A18 · Forks, WA").assertExists()
        open("Kalaloch bluff")
        rule.onNode(hasSetTextAction() and hasText("Ravens!")).assertExists()
        rule.onNode(isSelectable() and hasText("Tent")).assertIsNotSelected()
        rule.onNode(isSelectable() and hasText("Day Camp")).assertIsSelected()
    }

    @Test
    fun cloneASiteThenDeleteOneAndItsTripsLoseTheLink() {
        sites()
        // The Clone button is found on the same row as the site name, and cloning opens the copy
        // in the editor.
        rule.onNodeBeside("Kalaloch A17", hasText("Clone")).performClick()
        rule.waitForText("Site cloned")
        rule.onNode(hasSetTextAction() and hasText("Kalaloch A17 (copy)")).assertExists()
        back()
        rule.onNodeBeside("Wallowa Lake — B loop", hasContentDescription("Delete")).performClick()
        rule.onNodeWithText("Delete this site?").assertExists()
        rule.onNodeWithText("Delete").performClick()
        rule.waitForText("Site deleted")
        rule.waitForGone(hasText("Wallowa Lake — B loop"))
        rule.tab("Journal")
        rule.onNodeWithText("Wallowa Lake State Park · Site B12").performClick()
        rule.waitForText("FILL FROM A FAVORITE SITE")
        // The entry keeps its campground text, but its favorite-site field now shows "None".
        rule.onNode(editable("None")).assertExists()
        rule.onNode(editable("Wallowa Lake State Park")).assertExists()
    }

    @Test
    fun deleteFromTheEditorAfterConfirming() {
        sites()
        open("Madison 42")
        // The first Delete only opens the dialog, and Cancel closes it without deleting.
        rule.onNodeWithText("Delete").performClick()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Delete").performClick()
        // The dialog's confirm button has the same text as the editor's Delete button, so it is
        // matched by its dialog ancestor.
        rule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        rule.waitForText("Site deleted")
        rule.waitForGone(hasText("Madison 42"))
    }
}
