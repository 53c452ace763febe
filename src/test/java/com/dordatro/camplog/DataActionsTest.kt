package com.dordatro.camplog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dordatro.camplog.data.CampExport
import com.dordatro.camplog.data.ThemeMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The default screen: with a size qualifier, a text field in a dialog never idles (robolectric#8460).
@RunWith(RobolectricTestRunner::class)
class DataActionsTest {
    @get:Rule(order = 0) val fresh = FreshDatabaseRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val themeStore get() = (rule.activity.application as CampLogApplication).themeStore

    private fun menu(item: String) {
        rule.waitForText("Wallowa Lake State Park · Site B12")
        rule.onNodeWithContentDescription("Data actions").performClick()
        rule.onNodeWithText(item).performClick()
    }

    /** Answers the picker that the app started with [uri]; returns the picker's intent. */
    private fun answerPicker(uri: Uri): Intent {
        val started = shadowOf(rule.activity).nextStartedActivityForResult.intent
        shadowOf(rule.activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
        return started
    }

    private fun saveAs(item: String, filename: String, uri: Uri): Pair<Intent, ByteArrayOutputStream> {
        val out = ByteArrayOutputStream()
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, out)
        menu(item)
        rule.onNode(hasSetTextAction() and hasText("Filename")).performTextReplacement(filename)
        rule.onNodeWithText("Next").performClick()
        rule.waitForIdle()
        return answerPicker(uri) to out
    }

    @Test
    fun printLogOpensThePrintDialog() {
        menu("Print log")
        rule.waitForText("Print dialog opened")
    }

    @Test
    fun saveAsPdfWritesTheJournalUnderTheSanitizedName() {
        val (picker, out) = saveAs("Save log as PDF…", "Summer: trips", Uri.parse("content://picked/log.pdf"))
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("Summer- trips.pdf", picker.getStringExtra(Intent.EXTRA_TITLE))
        rule.waitForText("PDF saved")
        val pdf = out.toString(Charsets.ISO_8859_1.name())
        assertTrue(pdf.startsWith("%PDF-"))
        assertTrue(pdf.contains("(CAMP LOG)") && pdf.contains("(Wallowa Lake State Park)"))
    }

    @Test
    fun backupWritesEveryTableAndTheTheme() {
        val (_, out) = saveAs("Backup data (JSON)…", "backup", Uri.parse("content://picked/backup.json"))
        rule.waitForText("Backup saved")
        val payload = CampExport.parse(out.toString(Charsets.UTF_8.name()))
        assertEquals(listOf(6, 24, 4, 5), listOf(payload.types.size, payload.templates.size, payload.logs.size, payload.sites.size))
        assertEquals(runBlocking { themeStore.mode.first() }, payload.theme)
    }

    @Test
    fun restoreReplacesEveryTableAfterTheSummary() {
        val backup = """{"app":"Camp Log","version":1,"theme":"dark",
            "types":[{"id":"canoe","name":"Canoe","icon":"kayak"}],"templates":[],
            "logs":[{"id":"l1","typeId":"canoe","startDate":"2026-06-01","endDate":"2026-06-02","campground":"Lake Ozette"}],
            "sites":[]}"""
        val uri = Uri.parse("content://picked/backup.json")
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(backup.toByteArray()))
        menu("Restore from backup…")
        rule.onNodeWithText("Choose file").performClick()
        rule.waitForIdle()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, answerPicker(uri).action)
        rule.waitForText("1 trips, 0 sites, 1 types", substring = true)
        rule.onNodeWithText("Replace").performClick()
        rule.waitForText("Restored 1 trips")
        rule.waitForText("Lake Ozette")
        rule.onNodeWithText("Wallowa Lake State Park · Site B12").assertDoesNotExist()
        assertEquals(ThemeMode.DARK, runBlocking { themeStore.mode.first() })
    }

    @Test
    fun restoreOfAFileThatIsNotABackupSaysSo() {
        val uri = Uri.parse("content://picked/notes.json")
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream("""{"trips":[]}""".toByteArray()))
        menu("Restore from backup…")
        rule.onNodeWithText("Choose file").performClick()
        rule.waitForIdle()
        answerPicker(uri)
        rule.waitForText("That file is not a Camp Log backup")
    }
}
