/*
 * Renders a form that edits one camping log entry, along with its checklists, which are grouped by
 * category. The composable keeps no copy of the entry. Every field edit builds a modified copy of
 * the entry and passes it to onChange, and the caller must pass the updated entry back in for the
 * change to show. Checklist edits work the same way: each one sends the category and a complete
 * replacement item list to onPatchChecks. Local state covers only which category tab is selected
 * and whether the delete or reset confirmation dialog is open.
 */
package com.dordatro.camplog.ui.journal

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.CheckItem
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.ui.components.CheckRow
import com.dordatro.camplog.ui.components.AddItemRow
import com.dordatro.camplog.ui.components.ConfirmDeleteDialog
import com.dordatro.camplog.ui.components.DateField
import com.dordatro.camplog.ui.components.FieldLabel
import com.dordatro.camplog.ui.components.ProgressMeter
import java.util.UUID

// Editing form for a single log entry, with its per-category checklists.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EntryEditor(
    entry: LogEntry,
    types: List<CampingType>,
    sites: List<FavoriteSite>,
    compact: Boolean,
    onBack: () -> Unit,
    onChange: (LogEntry) -> Unit,
    onChangeType: (String) -> Unit,
    onClone: () -> Unit,
    onDelete: () -> Unit,
    onResetLists: () -> Unit,
    onPatchChecks: (ChecklistCategory, List<CheckItem>) -> Unit,
) {
    // Each dialog flag is reset to false before its callback runs, so the dialog closes whether
    // the user confirms or dismisses.
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmReset by remember { mutableStateOf(false) }
    // This is remembered without a key, so the selected tab stays the same when a different entry
    // is passed in; it starts on PREP.
    var category by remember { mutableStateOf(ChecklistCategory.PREP) }
    // This is null when no camping type matches entry.typeId, and the texts below then fall back
    // to the generic phrases "this type" and "type".
    val type = types.firstOrNull { it.id == entry.typeId }

    Column(Modifier.fillMaxSize()) {
        // In compact layout the header is a top app bar with a back button. Otherwise it is a
        // plain row with no back navigation. Both layouts offer clone and delete.
        if (compact) {
            TopAppBar(
                title = { Text(entry.campground.ifBlank { "New entry" }) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
                actions = {
                    IconButton(onClick = onClone) {
                        Icon(Icons.Filled.ContentCopy, "Clone")
                    }
                    IconButton(onClick = { confirmDelete = true }) {
                        Icon(Icons.Filled.Delete, "Delete", tint = MaterialTheme.colorScheme.error)
                    }
                },
            )
        } else {
            // The campground title takes weight(1f), which pushes the clone and delete buttons to
            // the right edge.
            Row(
                Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    entry.campground.ifBlank { "New entry" },
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = onClone) { Icon(Icons.Filled.ContentCopy, "Clone") }
                // Delete only opens the confirmation dialog; onDelete runs from that dialog's
                // confirm action.
                IconButton(onClick = { confirmDelete = true }) {
                    Icon(Icons.Filled.Delete, "Delete", tint = MaterialTheme.colorScheme.error)
                }
            }
        }

        // weight(1f) gives this column whatever height is left under the header, so the header
        // stays fixed while the form scrolls.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp),
        ) {
            // Camping type
            FieldLabel("Camping type")
            // The type change goes through its own onChangeType callback rather than through
            // onChange.
            TypeDropdown(types, entry.typeId, onChangeType)

            // Dates
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Column(Modifier.weight(1f)) {
                    FieldLabel("Start date")
                    // Each date field replaces only its own date. No ordering between the start
                    // and end dates is enforced here.
                    DateField(entry.startDate) { onChange(entry.copy(startDate = it)) }
                }
                Column(Modifier.weight(1f)) {
                    FieldLabel("End date")
                    DateField(entry.endDate) { onChange(entry.copy(endDate = it)) }
                }
            }

            FieldLabel("Fill from a favorite site")
            // Picking a site overwrites the campground and site number fields, replacing anything
            // already typed there, and records the site id.
            SiteDropdown(sites, entry.favoriteSiteId) { site ->
                onChange(
                    entry.copy(
                        favoriteSiteId = site.id,
                        campground = site.name,
                        siteNumber = site.defaultSiteNumber,
                    )
                )
            }

            FieldLabel("Campground")
            // Every keystroke sends a full entry copy to onChange, so a parent that does not feed
            // the entry back would leave the field unchanged.
            OutlinedTextField(
                value = entry.campground,
                onValueChange = { onChange(entry.copy(campground = it)) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Campground name") },
                singleLine = true,
            )

            FieldLabel("Camp site")
            OutlinedTextField(
                value = entry.siteNumber,
                onValueChange = { onChange(entry.copy(siteNumber = it)) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Site number") },
                singleLine = true,
            )

            FieldLabel("Notes")
            // Unlike the fields above, notes is multi-line, with a fixed height of 140dp.
            OutlinedTextField(
                value = entry.notes,
                onValueChange = { onChange(entry.copy(notes = it)) },
                modifier = Modifier.fillMaxWidth().height(140.dp),
                placeholder = { Text("Notes about the trip") },
            )

            // Checklists
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("Checklists", style = MaterialTheme.typography.headlineSmall)
                    Text(
                        "Tailored for ${type?.name ?: "this type"}. Add, edit, clone, or delete any item.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                OutlinedButton(onClick = { confirmReset = true }) {
                    Icon(Icons.Filled.Restore, null, Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Reset from type")
                }
            }

            Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The chips follow the declaration order of ChecklistCategory and set only the
                // local selected category.
                ChecklistCategory.entries.forEach { c ->
                    FilterChip(
                        selected = category == c,
                        onClick = { category = c },
                        label = { Text(c.shortLabel) },
                    )
                }
            }

            // A category with no list yet shows as empty, and the first add creates its list
            // through onPatchChecks.
            val items = entry.checklists[category].orEmpty()
            Card(modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp)) {
                Column(Modifier.padding(8.dp)) {
                    Row(
                        Modifier.fillMaxWidth().padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(category.label, style = MaterialTheme.typography.titleLarge)
                            Text(
                                category.hint,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        // ProgressMeter receives the same list that is rendered below it.
                        ProgressMeter(items)
                    }

                    // Every callback in this loop builds a new list from the current items and
                    // passes the whole list to onPatchChecks. Items are matched by id, and
                    // positions of the other items are left unchanged.
                    items.forEach { item ->
                        CheckRow(
                            item = item,
                            checked = true,
                            onToggle = {
                                onPatchChecks(
                                    category,
                                    items.map { if (it.id == item.id) it.copy(checked = !it.checked) else it },
                                )
                            },
                            onLabelChange = { label ->
                                onPatchChecks(
                                    category,
                                    items.map { if (it.id == item.id) it.copy(label = label) else it },
                                )
                            },
                            onCopy = {
                                val idx = items.indexOfFirst { it.id == item.id }
                                val copy = items.toMutableList()
                                copy.add(idx + 1, CheckItem(id = UUID.randomUUID().toString(), label = item.label + " (copy)", checked = false))
                                onPatchChecks(category, copy)
                            },
                            onDelete = { onPatchChecks(category, items.filter { it.id != item.id }) },
                        )
                    }

                    // New items get a random UUID, start unchecked and go at the end of the list.
                    // For example, adding "Tarp" to a list of [a, b] gives [a, b, Tarp].
                    AddItemRow(
                        label = "Add a ${category.shortLabel.lowercase()} item",
                        onAdd = { label ->
                            onPatchChecks(
                                category,
                                items + CheckItem(id = UUID.randomUUID().toString(), label = label, checked = false),
                            )
                        },
                    )
                }
            }
        }
    }

    // The dialogs sit outside the Column, so they appear over the form instead of taking space in
    // its layout.
    if (confirmDelete) {
        ConfirmDeleteDialog(
            title = "Delete this entry?",
            text = "The trip and its checklists will be removed.",
            onConfirm = {
                confirmDelete = false
                onDelete()
            },
            onDismiss = { confirmDelete = false },
        )
    }
    // Confirming calls onResetLists. This composable does not touch the checklists itself during a
    // reset.
    if (confirmReset) {
        ConfirmDeleteDialog(
            title = "Reset checklists from the type?",
            text = "Replace this trip’s lists with the current ${type?.name ?: "type"} templates. " +
                "Checked items will be cleared.",
            confirmLabel = "Reset",
            onConfirm = {
                confirmReset = false
                onResetLists()
            },
            onDismiss = { confirmReset = false },
        )
    }
}
