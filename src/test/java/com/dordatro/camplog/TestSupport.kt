package com.dordatro.camplog

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dordatro.camplog.data.AppDatabase
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Robolectric keeps static state across tests in one sandbox, while each test gets a new
 * Application and files directory: dropping the database singleton lets every test start on a
 * freshly seeded database. Goes before the activity rule (order = 0).
 */
class FreshDatabaseRule : TestWatcher() {
    override fun starting(description: Description) {
        val instance = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
    }
}

/** Waits (Room writes on its own threads) until a node matches. */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 20_000) {
    waitUntil(timeoutMillis) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitFor(hasText(text, substring = substring))

/** Waits until no node matches. */
fun ComposeTestRule.waitForGone(matcher: SemanticsMatcher, timeoutMillis: Long = 20_000) {
    waitUntil(timeoutMillis) { onAllNodes(matcher).fetchSemanticsNodes().isEmpty() }
}

/** The node matching [matcher] on the same row as the text [label] (rows carry no semantics). */
fun ComposeTestRule.onNodeBeside(label: String, matcher: SemanticsMatcher): SemanticsNodeInteraction {
    val y = onNodeWithText(label).fetchSemanticsNode().boundsInRoot.center.y
    val all = onAllNodes(matcher)
    return all[all.fetchSemanticsNodes().indexOfFirst { y in it.boundsInRoot.top..it.boundsInRoot.bottom }]
}

/** A text field, read-only or not, that shows [text]. */
fun editable(text: String, substring: Boolean = false) =
    hasText(text, substring = substring) and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)

fun ComposeTestRule.top(text: String) = onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

/** Switches tab through the bottom bar or the rail. */
fun ComposeTestRule.tab(name: String) = onNode(isSelectable() and hasText(name)).performClick()

/** Picks [action] from the "More" menu of the checklist row labelled [label]. */
fun ComposeTestRule.itemMenu(label: String, action: String) {
    onNodeBeside(label, hasContentDescription("More")).performClick()
    onNodeWithText(action).performClick()
}
