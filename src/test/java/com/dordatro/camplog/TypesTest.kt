/*
 * Drives the Types tab of MainActivity and, where the UI shows nothing, checks the stored state
 * through the application's repository. types() waits for the journal before switching tabs. The
 * first test checks the per-type counts and that a new type is renamed and given an icon. The
 * second clones Tent with its checklists, then deletes Tent and checks that its entries, templates
 * and site links go with it.
 */
package com.dordatro.camplog

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dordatro.camplog.data.TypeIcon
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class TypesTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the repository from the activity the rule is running now.
     */
    private val repository get() = (rule.activity.application as CampLogApplication).repository

    private fun types() {
        rule.waitForText("Wallowa Lake State Park · Site B12")
        rule.tab("Types")
        rule.waitForText("Camping types")
    }

    @Test
    fun typesShowTheirCountsAndANewTypeIsRenamedAndMarked() {
        types()
        // The count text sits on the type's row. Seeded Tent has one entry and one checklist per
        // category, which makes 4.
        rule.onNodeBeside("Tent", hasText("1 logs · 4 checklists")).assertExists()
        rule.onNodeBeside("Day Camp", hasText("0 logs · 4 checklists")).assertExists()
        rule.onNodeWithContentDescription("Add type").performClick()
        rule.waitForText("New camping type")
        rule.onNode(hasSetTextAction() and hasText("Custom type")).performTextReplacement("Canoe")
        rule.waitFor(hasSetTextAction() and hasText("Canoe"))
        // The Water choice is expected to store the KAYAK icon, which the repository poll checks.
        rule.onNodeWithText("Water").performClick()
        // runBlocking inside waitUntil polls the flow until the write has landed.
        rule.waitUntil(20_000) { runBlocking { repository.typesFlow.first() }.any { it.name == "Canoe" && it.icon == TypeIcon.KAYAK } }
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Canoe")
        rule.onNodeBeside("Canoe", hasText("0 logs · 4 checklists")).assertExists()
    }

    @Test
    fun cloneCopiesTheChecklistsAndDeleteTakesTemplatesTripsAndSiteLinks() {
        types()
        rule.onNodeBeside("Tent", hasText("Clone")).performClick()
        rule.waitForText("Type cloned with its checklists")
        rule.onNode(hasSetTextAction() and hasText("Tent (copy)")).assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Tent (copy)")
        rule.tab("Lists")
        rule.onNode(isSelectable() and hasText("Tent (copy)")).performClick()
        // The copy's Lists chip shows a seeded Tent item, so the checklists were copied.
        rule.waitForText("Check the weather window and fire restrictions")

        rule.tab("Types")
        rule.waitForText("Camping types")
        rule.onNodeBeside("Tent", hasContentDescription("Delete")).performClick()
        rule.onNodeWithText("Delete Tent?").assertExists()
        // The dialog's confirm button is matched by its dialog ancestor, apart from the row's
        // Delete icon.
        rule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        rule.waitForText("Type deleted")
        // hasText matches whole text here, so "Tent (copy)" does not block this wait.
        rule.waitForGone(hasText("Tent"))
        rule.tab("Journal")
        rule.waitForText("Eagle Cap — Lakes Basin")
        // The Wallowa entry used Tent, so it disappears along with the type.
        rule.onNodeWithText("Wallowa Lake State Park · Site B12").assertDoesNotExist()
        runBlocking {
            // No site still lists tent, and no template remains for it.
            assertTrue(repository.sitesFlow.first().none { "tent" in it.typeIds })
            assertEquals(emptyList<Any>(), repository.templatesFlow.first().filter { it.typeId == "tent" })
        }
    }
}
