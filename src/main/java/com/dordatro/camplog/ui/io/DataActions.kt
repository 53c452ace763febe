/*
 * Shows a data-actions menu, as an icon or a labeled button, with print, PDF save, JSON backup,
 * restore and optional support and About entries, and drives each action through Compose state and
 * Activity Result launchers. Saving has two steps: a menu item sets saveKind and a suggested
 * filename, then the filename dialog launches the matching CreateDocument picker, whose callback
 * writes bytes built by CampExport to the chosen Uri. Restore has three stages: a prompt launches
 * OpenDocument, the callback parses the file into pendingRestore, and only the confirmation dialog
 * passes that payload to onRestore. Printing skips the dialogs and goes straight to printLog,
 * which reuses the same journal text. Outcomes and errors are reported only through onMessage.
 */
package com.dordatro.camplog.ui.io

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.BackupPayload
import com.dordatro.camplog.data.CampExport
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistTemplate
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.data.ThemeMode
import java.io.FileOutputStream

/**
 * Save / restore / print actions menu.
 */

@Composable
fun DataActions(
    types: List<CampingType>,
    templates: List<ChecklistTemplate>,
    logs: List<LogEntry>,
    sites: List<FavoriteSite>,
    theme: ThemeMode,
    labeled: Boolean = false,
    onRestore: (BackupPayload) -> Unit,
    onMessage: (String) -> Unit,
    onAbout: (() -> Unit)? = null,
    onTipJar: (() -> Unit)? = null,
) {
    // The context is captured here and used later inside the launcher callbacks (for
    // contentResolver) and by printLog.
    val context = LocalContext.current
    var menuOpen by remember { mutableStateOf(false) }
    // A non-null saveKind shows the filename dialog and decides both the dialog wording and which
    // launcher runs; setting it to null hides the dialog.
    var saveKind by remember { mutableStateOf<SaveKind?>(null) }
    // Holds the user's edits in the filename dialog; each save menu item resets it to a fresh
    // default name.
    var filename by remember { mutableStateOf("") }
    // When true, shows the dialog that explains restore before the file picker opens.
    var restorePrompt by remember { mutableStateOf(false) }
    // Holds the parsed backup between picking the file and confirming; no data is replaced until
    // Replace is pressed.
    var pendingRestore by remember { mutableStateOf<BackupPayload?>(null) }

    // SAF CreateDocument opens the system file picker, where the user chooses local storage
    // or a cloud provider
    val pdfLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri: Uri? ->
        uri ?: return@rememberLauncherForActivityResult
        // Any exception from building the PDF, opening the stream or writing it is caught and its
        // message is shown through onMessage.
        try {
            val pdf = CampExport.pdfBytes(
                CampExport.formatJournalText(types, logs, sites)
            )
            // openOutputStream may return null; error() turns that into an exception, so the catch
            // reports "Could not open that location".
            context.contentResolver.openOutputStream(uri).use { stream ->
                (stream ?: error("Could not open that location")).write(pdf)
            }
            onMessage("PDF saved")
        } catch (e: Exception) {
            onMessage(e.message ?: "Could not save the PDF")
        }
    }

    // Follows the same pattern as the PDF launcher, but serializes all four lists plus the theme
    // and writes the text as bytes.
    val backupLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri: Uri? ->
        uri ?: return@rememberLauncherForActivityResult
        try {
            val json = CampExport.toJson(types, templates, logs, sites, theme)
            context.contentResolver.openOutputStream(uri).use { stream ->
                (stream ?: error("Could not open that location")).write(json.toByteArray())
            }
            onMessage("Backup saved")
        } catch (e: Exception) {
            onMessage(e.message ?: "Could not save the backup")
        }
    }

    // A cancelled picker gives a null Uri, and the callback then returns without any message.
    val restoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri ?: return@rememberLauncherForActivityResult
        try {
            // If the stream is null, the safe-call chain yields null and error() throws; otherwise
            // the whole file is read into memory as one string.
            val json = context.contentResolver.openInputStream(uri)?.bufferedReader()?.use {
                it.readText()
            } ?: error("Could not read that file")
            // Setting pendingRestore causes the confirmation dialog to show on the next
            // recomposition.
            pendingRestore = CampExport.parse(json)
        } catch (e: Exception) {
            // Read and parse failures all collapse into this one fixed message, and the exception
            // text is dropped.
            onMessage("That file is not a Camp Log backup")
        }
    }

    // The labeled form shows visible text, so its icon has no content description; the icon-only
    // form needs one for accessibility.
    if (labeled) {
        TextButton(onClick = { menuOpen = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = null)
            Text("  Save / restore / print")
        }
    } else {
        IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "Data actions") }
    }
    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
        // Print builds the journal text at click time and hands it to printLog, with no dialog
        // first.
        DropdownMenuItem(
            text = { Text("Print log") },
            onClick = {
                menuOpen = false
                printLog(context, CampExport.formatJournalText(types, logs, sites), onMessage)
            },
            leadingIcon = { Icon(Icons.Filled.Print, contentDescription = null) },
        )
        // This item does not launch the picker. It only sets a default name and saveKind, so the
        // filename dialog appears first.
        DropdownMenuItem(
            text = { Text("Save log as PDF…") },
            onClick = {
                menuOpen = false
                filename = CampExport.defaultPdfName()
                saveKind = SaveKind.PDF
            },
            leadingIcon = { Icon(Icons.Filled.PictureAsPdf, contentDescription = null) },
        )
        DropdownMenuItem(
            text = { Text("Backup data (JSON)…") },
            onClick = {
                menuOpen = false
                filename = CampExport.defaultBackupName()
                saveKind = SaveKind.BACKUP
            },
            leadingIcon = { Icon(Icons.Filled.FileUpload, contentDescription = null) },
        )
        // Restore first opens an explanation dialog, and the file picker is launched from there.
        DropdownMenuItem(
            text = { Text("Restore from backup…") },
            onClick = {
                menuOpen = false
                restorePrompt = true
            },
            leadingIcon = { Icon(Icons.Filled.FileDownload, contentDescription = null) },
        )
        // The divider appears only when at least one optional callback is given; each optional
        // item shows on its own.
        if (onAbout != null || onTipJar != null) {
            HorizontalDivider()
            if (onTipJar != null) {
                DropdownMenuItem(
                    text = { Text("Support development…") },
                    onClick = {
                        menuOpen = false
                        onTipJar()
                    },
                    leadingIcon = { Icon(Icons.Filled.VolunteerActivism, contentDescription = null) },
                )
            }
            if (onAbout != null) {
                DropdownMenuItem(
                    text = { Text("About Camp Log") },
                    onClick = {
                        menuOpen = false
                        onAbout()
                    },
                    leadingIcon = { Icon(Icons.Filled.Info, contentDescription = null) },
                )
            }
        }
    }

    // Name the file before the save picker opens so the user can rename it (location and
    // cloud provider are chosen in the following file dialog)
    saveKind?.let { kind ->
        AlertDialog(
            onDismissRequest = { saveKind = null },
            title = { Text(if (kind == SaveKind.PDF) "Save log (PDF)" else "Backup data") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        if (kind == SaveKind.PDF) {
                            "Edit the filename, then choose a folder — Downloads, local " +
                                "storage, Google Drive, OneDrive, or another cloud app."
                        } else {
                            "Saves journal, sites, types, and checklists as JSON. " +
                                "Compatible with the web app. Edit the filename, then " +
                                "pick local storage or a cloud folder."
                        }
                    )
                    // Edits go straight into filename. On Next, the name and ".pdf" or ".json"
                    // (chosen by kind) go to CampExport.sanitizeFilename. saveKind is then cleared
                    // so the dialog closes, and the result becomes the picker's suggested title.
                    OutlinedTextField(
                        value = filename,
                        onValueChange = { filename = it },
                        label = { Text("Filename") },
                        singleLine = true,
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val ext = if (kind == SaveKind.PDF) ".pdf" else ".json"
                        val name = CampExport.sanitizeFilename(filename, ext)
                        saveKind = null
                        if (kind == SaveKind.PDF) pdfLauncher.launch(name) else backupLauncher.launch(name)
                    }
                ) { Text("Next") }
            },
            dismissButton = {
                TextButton(onClick = { saveKind = null }) { Text("Cancel") }
            },
        )
    }

    if (restorePrompt) {
        AlertDialog(
            onDismissRequest = { restorePrompt = false },
            title = { Text("Restore from backup") },
            text = {
                Text(
                    "Pick a Camp Log JSON backup file. The file must include log_data, " +
                        "site_data, and campingTypes (same shape as the web app export)."
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        restorePrompt = false
                        restoreLauncher.launch(
                            arrayOf(
                                "application/json",
                                "text/plain",
                                "application/octet-stream",
                                "*/*",
                            )
                        )
                    }
                ) { Text("Choose file") }
            },
            dismissButton = {
                TextButton(onClick = { restorePrompt = false }) { Text("Cancel") }
            },
        )
    }

    // Replace calls onRestore and then clears the payload; Cancel or dismissing discards it
    // without restoring.
    pendingRestore?.let { payload ->
        AlertDialog(
            onDismissRequest = { pendingRestore = null },
            title = { Text("Replace all data?") },
            text = {
                val summary = buildString {
                    append("This replaces all trips, sites, types, and checklists.\n\n")
                    // Counts come from the parsed payload, for example "12 trips, 4 sites, 3
                    // types"; checklists are not counted.
                    append("${payload.logs.size} trips, ${payload.sites.size} sites, ${payload.types.size} types")
                    // The export date line is left out when exportedAt is blank.
                    if (payload.exportedAt.isNotBlank()) append("\nExported ${payload.exportedAt}")
                }
                Text(summary)
            },
            confirmButton = {
                TextButton(onClick = { onRestore(payload); pendingRestore = null }) { Text("Replace") }
            },
            dismissButton = {
                TextButton(onClick = { pendingRestore = null }) { Text("Cancel") }
            },
        )
    }
}

/**
 * Sends the journal text to the system print dialog as a Letter-sized PDF
 * via android.print.PrintDocumentAdapter.
 */
private fun printLog(
    context: Context,
    text: String,
    onMessage: (String) -> Unit,
) {
    // The safe cast gives null instead of throwing when the service is missing or of another type.
    val pm = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
    if (pm == null) {
        onMessage("Printing is not available on this device")
        return
    }
    // onLayout fills bytes and onWrite later reads them, so the adapter depends on the framework
    // calling layout before write.
    val adapter = object : PrintDocumentAdapter() {
        // Starts empty and is filled only when onLayout runs.
        private var bytes: ByteArray = ByteArray(0)
        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes,
            cancellationSignal: CancellationSignal,
            callback: LayoutResultCallback,
            extras: Bundle?,
        ) {
            // Cancellation is checked before rendering, so a cancelled layout produces no PDF.
            if (cancellationSignal.isCanceled) {
                callback.onLayoutCancelled()
                return
            }
            // The PDF is rebuilt on every layout pass, for example when the user changes print
            // settings, even though the text stays the same.
            bytes = CampExport.pdfBytes(text)
            val info = PrintDocumentInfo.Builder("CampLog.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            // Passing true reports that the layout changed, which prompts the framework to request
            // a write.
            callback.onLayoutFinished(info, true)
        }
        override fun onWrite(
            pages: Array<out PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal,
            callback: WriteResultCallback,
        ) {
            try {
                // The whole PDF is written whatever page ranges were asked for, which is why
                // ALL_PAGES is reported.
                FileOutputStream(destination.fileDescriptor).use { it.write(bytes) }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                // The failure is reported with the exception's message, which may be null.
                callback.onWriteFailed(e.message)
            }
        }
    }
    // Letter size and monochrome are passed as the print job's starting attributes.
    try {
        pm.print(
            "Camp Log",
            adapter,
            PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                .build(),
        )
        // This message only confirms that the print dialog opened, not that anything printed.
        onMessage("Print dialog opened")
    } catch (e: Exception) {
        onMessage(e.message ?: "Could not open the print dialog")
    }
}
