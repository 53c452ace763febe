/*
 * Backs an entry editor: small helpers read and write the MutableState flags for delete and reset
 * confirmation and for the chosen checklist category, while others turn one text or site change
 * into a copied LogEntry handed to onChange. Edits never mutate the entry; the caller owns it and
 * must pass the new copy back in for the change to appear. The confirm helpers clear their flag
 * before running the action. TypeDropdown is a self-contained picker that keeps only its
 * open/closed state.
 */
package com.dordatro.camplog.ui.journal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry

/**
 * Getter for the delete-confirmation flag; the function at 23 is its setter, and the pairs at
 * 28/30 and 35/37 do the same for reset confirmation and the checklist category.
 */
private fun EntryEditor_lambda_21(confirmDeleteDelegate: MutableState<Boolean>): Boolean = confirmDeleteDelegate.value

private fun EntryEditor_lambda_22(confirmDeleteDelegate: MutableState<Boolean>, value: Boolean) {
    confirmDeleteDelegate.value = value

}

private fun EntryEditor_lambda_24(confirmResetDelegate: MutableState<Boolean>): Boolean = confirmResetDelegate.value

private fun EntryEditor_lambda_25(confirmResetDelegate: MutableState<Boolean>, value: Boolean) {
    confirmResetDelegate.value = value

}

private fun EntryEditor_lambda_27(categoryDelegate: MutableState<ChecklistCategory>): ChecklistCategory = categoryDelegate.value

private fun EntryEditor_lambda_28(categoryDelegate: MutableState<ChecklistCategory>, category: ChecklistCategory) {
    categoryDelegate.value = category

}

/**
 * Each text helper replaces exactly one field through copy, so every other field of the entry
 * passes through unchanged.
 */
private fun EntryEditor_lambda_60_lambda_59_lambda_40_lambda_36_lambda_35_lambda_34(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(title = text))

}

private fun EntryEditor_lambda_60_lambda_59_lambda_40_lambda_39_lambda_38_lambda_37(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(loginInfo = text))

}

// Links the entry to a favourite site (prefilling camp name, site number and
// blank notes from it), or unlinks it when no site is chosen.
private fun EntryEditor_lambda_60_lambda_59_lambda_44_lambda_43(
    onChange: (LogEntry) -> Unit,
    entry: LogEntry,
    site: FavoriteSite?
) {
    // A null site means unlink: only favoriteSiteId is cleared, and campName, siteNumber and notes
    // keep whatever the site had filled in.
    val site2 = site
    if (site2 == null) {
        onChange(entry.copy(favoriteSiteId = null))
        return

    }
    // campName falls back to the site's name when its campground is blank, and siteNumber is
    // always overwritten, even with a blank value. Notes are only filled when the entry's own
    // notes are blank, so "bring axe" is kept but "" becomes the site's notes.
    onChange(entry.copy(
        favoriteSiteId = site2.id,
        campName = site2.campground.ifBlank { site2.name },
        siteNumber = site2.siteNumber,
        notes = entry.notes.ifBlank { site2.notes }
    ))

}

private fun EntryEditor_lambda_60_lambda_59_lambda_46_lambda_45(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(campName = text))

}

private fun EntryEditor_lambda_60_lambda_59_lambda_48_lambda_47(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(siteNumber = text))

}

private fun EntryEditor_lambda_60_lambda_59_lambda_50_lambda_49(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(notes = text))

}

/**
 * Writes the category state directly and does not go through onChange, so the entry itself is not
 * changed.
 */
private fun EntryEditor_lambda_60_lambda_59_lambda_58_lambda_57_lambda_56_lambda_55(cat: ChecklistCategory, categoryDelegate: MutableState<ChecklistCategory>) {
    EntryEditor_lambda_28(categoryDelegate, cat)

}

/**
 * The flag is set to false before onDelete runs, so the confirmation is already closed even if
 * onDelete throws.
 */
private fun EntryEditor_lambda_62_lambda_61(onDelete: () -> Unit, confirmDeleteDelegate: MutableState<Boolean>) {
    EntryEditor_lambda_22(confirmDeleteDelegate, false)
    onDelete()

}

/**
 * Same order as the delete confirmation: the reset flag is cleared first, then onResetLists runs.
 */
private fun EntryEditor_lambda_66_lambda_65(onResetLists: () -> Unit, confirmResetDelegate: MutableState<Boolean>) {
    EntryEditor_lambda_25(confirmResetDelegate, false)
    onResetLists()

}

// Read-only dropdown for picking a camping type; reports the chosen type's id.
@Composable
private fun TypeDropdown(types: List<CampingType>, selected: String, onChange: (String) -> Unit) {
    val expandedDelegate = remember { mutableStateOf(false) }
val expanded by expandedDelegate
    // Shows the name of the first type whose id equals selected. An unknown or empty id shows
    // "Choose a type".
    val current = types.find { it.id == selected }?.name ?: "Choose a type"

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expandedDelegate.value = it }
    ) {
        // With readOnly and an empty onValueChange, the text can only change through a new
        // selected value from the caller.
        OutlinedTextField(
            value = current,
            onValueChange = {},
            readOnly = true,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded)
            },
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
        )

        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expandedDelegate.value = false },
        ) {
            // A click reports the id and closes the menu. The selection is not stored here, so the
            // label updates only when the caller passes the new id back as selected.
            types.forEach { type ->
                DropdownMenuItem(
                    text = { Text(type.name) },
                    onClick = {
                        onChange(type.id)
                        expandedDelegate.value = false
                    },
                )
            }
        }
    }
}
