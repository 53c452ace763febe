/*
 * Drives the journal screens of MainActivity through Compose semantics under Robolectric, on a
 * database that is reseeded for every test. Helpers such as open, back and winterize click and
 * then wait for text that only the target screen shows, because Room writes on its own threads and
 * the UI catches up later. The tests cover search and type-chip filtering, the defaults of a new
 * entry, editing an entry's type, dates, site and text, checklist item actions, reset from type,
 * and clone and delete from both the list and the editor. Most tests run at 400 by 2400 dp. One
 * test overrides this to 1000 by 1200 dp.
 */
package com.dordatro.camplog

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class JournalTest {
    /**
     * Order 0 makes the database singleton drop before the activity rule launches MainActivity, so
     * the activity opens a freshly seeded database.
     */
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Card title of the seeded Wallowa entry: the campground and the site number, joined by a
     * middle dot.
     */
    private val wallowa = "Wallowa Lake State Park · Site B12"
    private val cooler = "Empty, wash, and air the cooler"

    /**
     * Matches only a text field whose whole text equals the given string, never a plain label with
     * the same words.
     */
    private fun field(text: String) = rule.onNode(editable(text))
    /**
     * Rows carry no semantics, so the checkbox is found by vertical overlap with the row's label.
     */
    private fun checkbox(label: String) = rule.onNodeBeside(label, isToggleable())
    /**
     * Waits for the card before clicking, then waits for the favorite-site heading that only the
     * editor shows.
     */
    private fun open(card: String) {
        rule.waitForText(card)
        rule.onNodeWithText(card).performClick()
        rule.waitForText("FILL FROM A FAVORITE SITE")
    }

    /**
     * The search placeholder appears only on the list, so it confirms that the editor has closed.
     */
    private fun back() {
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Search by campground, site, notes")
    }

    /**
     * The progress text counts ticked items over all items. For example, "2/7" means 2 of 7
     * winterize items are ticked.
     */
    private fun winterize(progress: String) {
        rule.onNodeWithText("Winterize").performClick()
        rule.waitForText(progress)
    }


    @Test
    fun searchMatchesCampgroundSiteNotesAndTypeThenTypeChipsFilter() {
        rule.waitForText(wallowa)
        val search = rule.onNode(hasSetTextAction())
        search.performTextReplacement("HUCKLEBERRY")
        rule.waitForGone(hasText("Tom McCall Preserve"))
        rule.onNodeWithText(wallowa).assertExists()
        // "day hike" matches only through the entry type, which hides the Wallowa entry.
        search.performTextReplacement("day hike")
        rule.waitForText("Tom McCall Preserve")
        rule.onNodeWithText(wallowa).assertDoesNotExist()
        search.performTextReplacement("nowhere at all")
        rule.waitForText("No matching entries")
        // The query is cleared so that only the type chip filters the next step.
        search.performTextReplacement("")
        // isSelectable restricts the match to the chip, not to card text with the same words.
        rule.onNode(isSelectable() and hasText("Backpack Overnight")).performClick()
        rule.waitForText("Eagle Cap — Lakes Basin")
        rule.onNodeWithText(wallowa).assertDoesNotExist()
        rule.onNodeWithText("All").performClick()
        rule.waitForText(wallowa)
    }

    @Test
    @Config(qualifiers = "w1000dp-h1200dp")
    fun newEntryTakesTheFirstTypeItsTemplatesAndTodayToTwoDaysOn() {
        rule.waitForText(wallowa)
        rule.onNodeWithText("New entry").performClick()
        rule.waitForText("New journal entry")
        // A new entry takes the first type in order and ISO dates from today to today plus two
        // days.
        field("Backpack Overnight").assertExists()
        field(LocalDate.now().toString()).assertExists()
        field(LocalDate.now().plusDays(2).toString()).assertExists()
        rule.onNodeWithText("Confirm permits, group size, and fire ban").assertExists()
        // All 11 template items are copied in, and none of them is ticked.
        rule.onNodeWithText("0/11").assertExists()
    }

    @Test
    fun editsOfTypeDatesSiteAndTextAreStored() {
        open(wallowa)
        // Clicking the current type opens the picker. Picking Day Hike replaces the lists, so an
        // item from the Day Hike template appears and a Tent item goes away.
        rule.onNodeWithText("Tent").performClick()
        rule.onNodeWithText("Day Hike").performClick()
        rule.waitForText("Pick the route, mileage, and turnaround time")
        rule.onNodeWithText("Check the weather window and fire restrictions").assertDoesNotExist()
        // Matches the field by substring, because a field such as the notes holds more than the
        // fragment. The wait then requires the exact new text.
        fun edit(from: String, to: String) {
            rule.onNode(hasSetTextAction() and hasText(from, substring = true)).performTextReplacement(to)
            rule.waitFor(hasSetTextAction() and hasText(to))
        }
        edit("2026-08-29", "2026-08-27")
        edit("2026-09-01", "2026-08-30")
        // Choosing a favorite site fills the site number and campground from it. The next two
        // checks expect C4 and Cape Lookout State Park.
        rule.onNodeWithText("Wallowa Lake — B loop").performClick()
        rule.onNodeWithText("Cape Lookout C loop").performClick()
        rule.waitFor(hasSetTextAction() and hasText("C4"))
        rule.onNode(hasSetTextAction() and hasText("Cape Lookout State Park")).assertExists()
        edit("C4", "C5")
        edit("Smoke was light", "Windy night.")
        edit("Cape Lookout State Park", "Cape Lookout")
        // The card title is rebuilt from the edited campground and site, and the dates are
        // formatted as a range.
        back()
        rule.waitForText("Cape Lookout · Site C5")
        rule.onNodeWithText("Aug 27, 2026 – Aug 30, 2026").assertExists()
        // Reopening the entry proves that the type, notes, site link and checklists were stored
        // and not only shown.
        open("Cape Lookout · Site C5")
        field("Day Hike").assertExists()
        field("Windy night.").assertExists()
        field("Cape Lookout C loop").assertExists()
        rule.onNodeWithText("Pick the route, mileage, and turnaround time").assertExists()
    }

    @Test
    fun checklistItemsTickRenameDuplicateDeleteAndAdd() {
        open(wallowa)
        // The seeded Wallowa winterize list starts with 2 of 7 items ticked.
        winterize("2/7")
        checkbox(cooler).assertIsOff().performClick()
        rule.waitForText("3/7")
        checkbox(cooler).assertIsOn().performClick()
        rule.waitForText("2/7")
        rule.itemMenu(cooler, "Rename")
        field(cooler).performTextReplacement("Air the cooler")
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("Air the cooler")
        rule.itemMenu("Air the cooler", "Duplicate")
        rule.waitForText("Air the cooler (copy)")
        // The copy must sit directly below the original and above the item that followed it.
        val copyTop = rule.top("Air the cooler (copy)")
        assertTrue(rule.top("Air the cooler") < copyTop && copyTop < rule.top("Wash sleeping bags per the label"))
        // The duplicate adds one item but no tick, so the count goes from 2/7 to 2/8.
        rule.waitForText("2/8")
        rule.itemMenu("Air the cooler (copy)", "Delete")
        rule.waitForGone(hasText("Air the cooler (copy)"))
        rule.waitForText("2/7")
        rule.onNode(editable("Add a winterize item")).assertExists()
        val add = rule.onNodeBeside("Add", hasSetTextAction())
        // Input of only spaces is ignored: the count stays at 2/7 after Add.
        add.performTextReplacement("   ")
        rule.onNodeWithText("Add").performClick()
        rule.onNodeWithText("2/7").assertExists()
        add.performTextReplacement("Oil the zippers")
        rule.onNodeWithText("Add").performClick()
        rule.waitForText("2/8")
        // The new item goes after the last seeded item.
        assertTrue(rule.top("Replace bent stakes and frayed lines") < rule.top("Oil the zippers"))
        back()
        open(wallowa)
        // Reopening the entry shows 2/8, so the added item was saved.
        winterize("2/8")
    }

    @Test
    fun resetFromTypeRebuildsTheListsAfterConfirming() {
        open(wallowa)
        winterize("2/7")
        // Cancel must leave the ticks alone. Only a confirmed Reset rebuilds the lists with every
        // item unticked (0/7).
        rule.onNodeWithText("Reset from type").performClick()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("2/7").assertExists()
        rule.onNodeWithText("Reset from type").performClick()
        rule.onNodeWithText("Reset").performClick()
        rule.waitForText("Checklists reset from type")
        rule.waitForText("0/7")
    }

    @Test
    fun cloneAndDeleteFromTheList() {
        rule.waitForText(wallowa)
        // The first card's Clone button opens the editor on the copy, whose campground gains the "
        // (copy)" suffix.
        rule.onAllNodesWithContentDescription("Clone")[0].performClick()
        rule.waitForText("Entry cloned")
        field("Wallowa Lake State Park (copy)").assertExists()
        back()
        // An exact-text wait for the Wallowa title follows. That title differs from the copy's, so
        // the first Delete button is expected to remove the original entry.
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        rule.onNodeWithText("Delete this entry?").assertExists()
        rule.onNodeWithText("Delete").performClick()
        rule.waitForText("Entry deleted")
        rule.waitForGone(hasText(wallowa))
    }

    @Test
    fun cloneAndDeleteFromTheEditor() {
        open("Tom McCall Preserve")
        // Cloning from the editor switches the editor to the copy. The delete that follows removes
        // the copy and returns to the list, where the original remains.
        rule.onNodeWithContentDescription("Clone").performClick()
        rule.waitFor(hasSetTextAction() and hasText("Tom McCall Preserve (copy)"))
        rule.onNodeWithContentDescription("Delete").performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.waitForText("Entry deleted")
        rule.waitForText("Search by campground, site, notes")
        rule.onNodeWithText("Tom McCall Preserve (copy)").assertDoesNotExist()
        rule.onNodeWithText("Tom McCall Preserve").assertExists()
    }
}
