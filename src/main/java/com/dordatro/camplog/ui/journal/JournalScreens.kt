/*
 * Renders the journal as a searchable, type-filterable list of trip cards, with per-card clone and
 * delete actions. JournalList owns the search text, type filter and pending-delete entry as local
 * Compose state; on each recomposition it derives the visible list from logs and types and calls
 * back to its caller for selection, creation, cloning and deletion. Deletion is two-step: the
 * trash icon only stores the entry, and onDelete fires after the confirmation dialog is accepted.
 * formatRange turns stored ISO date strings into the readable range shown on each card.
 */
package com.dordatro.camplog.ui.journal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.CheckItem
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.ui.components.AddItemRow
import com.dordatro.camplog.ui.components.CheckRow
import com.dordatro.camplog.ui.components.ConfirmDeleteDialog
import com.dordatro.camplog.ui.components.DateField
import com.dordatro.camplog.ui.components.EmptyState
import com.dordatro.camplog.ui.components.FieldLabel
import com.dordatro.camplog.ui.components.ProgressMeter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

@Composable
private fun TypeChipCard(t: CampingType) {
    // The visuals lookup is cached against t, so it reruns only when a different type value is
    // passed in.
    val visuals = remember(t) { CampingTypeVisuals.forType(t) }
    Column(
        modifier = Modifier
            .width(120.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (t.color != null) {
                    // A color is used only if parseColor accepts the string. Anything it rejects,
                    // including a blank string (which passes the null check above), throws and
                    // falls back to secondaryContainer.
                    runCatching { Color(android.graphics.Color.parseColor(t.color)) }
                        .getOrDefault(MaterialTheme.colorScheme.secondaryContainer)
                } else MaterialTheme.colorScheme.secondaryContainer,
                RoundedCornerShape(12.dp),
            )
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(visuals.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSecondaryContainer)
        Spacer(Modifier.height(6.dp))
        Text(t.name, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSecondaryContainer, maxLines = 2)
        // isNullOrBlank smart-casts description to non-null inside this block, so it can go
        // straight into Text.
        if (!t.description.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(t.description, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSecondaryContainer, maxLines = 3)
        }
    }
}

@Composable
fun JournalList(
    logs: List<LogEntry>,
    types: List<CampingType>,
    selectedId: String?,
    compact: Boolean,
    onSelect: (String) -> Unit,
    onCreate: () -> Unit,
    onClone: (String) -> Unit,
    onDelete: (String) -> Unit,
) {
    // Search text and type filter live only in this composable's remembered state, so they reset
    // whenever JournalList leaves the composition.
    var query by remember { mutableStateOf("") }
    // "all" is the sentinel for no type filter; any other value is matched against
    // LogEntry.typeId.
    var typeFilter by remember { mutableStateOf("all") }

    // The list is recomputed on every recomposition: filter by type, then by search, then newest
    // first by startDate. For yyyy-MM-dd strings, which formatRange expects, string order equals
    // date order.
    val filtered = logs
        .filter { (typeFilter == "all") || (it.typeId == typeFilter) }
        .filter { log ->
            if (query.isBlank()) true
            else {
                // Campground, site, notes and the type's name are joined with spaces, so a query
                // can span fields. For example, campground "Pine Flat" with site "12" matches the
                // query "flat 12". An unknown typeId adds an empty name.
                val hay = listOf(
                    log.campground,
                    log.siteNumber,
                    log.notes,
                    types.firstOrNull { t -> t.id == log.typeId }?.name ?: "",
                ).joinToString(" ")
                hay.contains(query, ignoreCase = true)
            }
        }.sortedByDescending { it.startDate }

    // The whole entry is held, not just its id, so the dialog can still show its campground name
    // while it is open.
    var pendingDelete by remember { mutableStateOf<LogEntry?>(null) }

    // Exactly one create control is shown: the floating action button when compact, the "New
    // entry" text button in the header otherwise.
    Scaffold(
        floatingActionButton = {
            if (compact) FloatingActionButton(onClick = onCreate) {
                Icon(Icons.Filled.Add, null)
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            Column(Modifier.padding(horizontal = 20.dp, vertical = 12.dp)) {
                Row(verticalAlignment = Alignment.Bottom) {
                    Column(Modifier.weight(1f)) {
                        Text("Journal", style = MaterialTheme.typography.displaySmall)
                        Text("Dates, campground, site, and notes for every trip.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                    if (!compact) TextButton(onClick = onCreate) {
                        Icon(Icons.Filled.Add, null)
                        Spacer(Modifier.width(4.dp))
                        Text("New entry")
                    }
                }
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Search by campground, site, notes") },
                    leadingIcon = { Icon(Icons.Filled.Search, null) },
                    singleLine = true,
                )
                // Chips scroll sideways so that any number of camping types fits on one row.
                // Tapping a selected chip selects it again; only "All" clears the filter.
                Row(Modifier.horizontalScroll(rememberScrollState()).padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(selected = typeFilter == "all", onClick = { typeFilter = "all" }, label = { Text("All") })
                    types.forEach { t ->
                        FilterChip(
                            selected = typeFilter == t.id,
                            onClick = { typeFilter = t.id },
                            label = { Text(t.name) },
                            leadingIcon = {
                                val visuals = remember(t) { CampingTypeVisuals.forType(t) }
                                Icon(visuals.icon, contentDescription = null)
                            },
                        )
                    }
                }
            }

            // The empty state tells apart a journal with no entries from a filter or search that
            // matched nothing. Only the first case offers a create button.
            if (filtered.isEmpty()) {
                EmptyState(
                    title = if (logs.isEmpty()) "No trips yet" else "No matching entries",
                    body = if (logs.isEmpty())
                        "Log your first adventure — dates, campground, site, and notes, with checklists for that type of camping."
                    else "Try a different type or search.",
                    action = if (logs.isEmpty()) ({ Button(onClick = onCreate) { Text("New entry") } }) else null,
                )
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keys come from entry ids, so ids must be unique. LazyColumn throws on
                    // duplicate keys. Keys also let rows keep their state when the list is
                    // reordered.
                    items(filtered, key = { it.id }) { item ->
                        val type = types.firstOrNull { it.id == item.typeId }
                        // The selected card gets a 2dp primary-colored border. No other styling
                        // changes with selection.
                        val active = item.id == selectedId
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable { onSelect(item.id) },
                            border = if (active) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
                        ) {
                            Column(Modifier.padding(16.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    if (type != null) {
                                        val visuals = remember(type) { CampingTypeVisuals.forType(type) }
                                        Box(
                                            Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(
                                                if (type.color?.isNotBlank() == true) {
                                                    runCatching { Color(android.graphics.Color.parseColor(type.color)) }
                                                        .getOrDefault(MaterialTheme.colorScheme.primaryContainer)
                                                } else MaterialTheme.colorScheme.primaryContainer,
                                            ),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            Icon(visuals.icon, null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
                                        }
                                        Spacer(Modifier.width(10.dp))
                                    }
                                    Column(Modifier.weight(1f)) {
                                        Text(type?.name ?: "Camping trip", style = MaterialTheme.typography.titleMedium)
                                        Text(formatDateRange(item.startDate, item.endDate), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                                    }
                                }
                                Spacer(Modifier.height(8.dp))
                                // Shows the campground, or "Untitled" if it is blank, and appends
                                // " · Site N" only when a site number is set.
                                Text(
                                    (item.campground.ifBlank { "Untitled" }) + if (item.siteNumber.isBlank()) "" else " · Site ${item.siteNumber}",
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                                if (item.notes.isNotBlank()) {
                                    Text(item.notes, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 2.dp))
                                }
                                Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
                                    // The clone and delete buttons sit inside the clickable card
                                    // but take their own clicks. Tapping them does not select the
                                    // entry.
                                    IconButton(onClick = { onClone(item.id) }, modifier = Modifier.size(40.dp)) { Icon(Icons.Filled.ContentCopy, "Clone") }
                                    // Deleting only marks the entry here. The dialog below asks
                                    // for confirmation before onDelete runs.
                                    IconButton(onClick = { pendingDelete = item }, modifier = Modifier.size(40.dp)) { Icon(Icons.Filled.Delete, "Delete") }
                                }
                            }
                        }
                    }
                    // A trailing 72dp spacer lets the last card scroll clear of the floating
                    // action button.
                    item { Spacer(Modifier.height(72.dp)) }
                }
            }
        }
    }

    // The dialog is placed outside the Scaffold and appears whenever an entry is pending.
    // Dismissing clears it. Confirming calls onDelete with the id, then clears it.
    pendingDelete?.let { item ->
        ConfirmDeleteDialog(
            title = "Delete this entry?",
            body = "“${item.campground.ifBlank { "Untitled" }}” will be removed from the journal.",
            onDismiss = { pendingDelete = null },
            onConfirm = { onDelete(item.id); pendingDelete = null },
        )
    }
}

/**
 * ofPattern without a locale uses the default locale for month abbreviations. The formatter is
 * immutable, so one shared instance serves every call.
 */
private val displayFmt = DateTimeFormatter.ofPattern("MMM d, yyyy")

private fun formatDateRange(start: String?, end: String?): String {
    // take(10) keeps only the yyyy-MM-dd prefix, so a value with a time part such as
    // yyyy-MM-ddTHH:mm still parses as a date. Text that cannot be parsed is shown unchanged
    // rather than dropped.
    fun fmt(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        return try {
            LocalDate.parse(raw.take(10)).format(displayFmt)
        } catch (_: Throwable) {
            raw
        }
    }
    val a = fmt(start)
    val b = fmt(end)
    // Both dates missing gives "Dates not set". One missing date shows the other alone. Both
    // present are joined with an en dash.
    return when {
        a.isBlank() && b.isBlank() -> "Dates not set"
        a.isBlank() -> b
        b.isBlank() -> a
        else -> "$a – $b"
    }
}

/*
 * Renders a form that edits one camping log entry, along with its checklists, which are grouped by
 * category. The composable keeps no copy of the entry. Every field edit builds a modified copy of
 * the entry and passes it to onChange, and the caller must pass the updated entry back in for the
 * change to show. Checklist edits work the same way: each one sends the category and a complete
 * replacement item list to onPatchChecks. Local state covers only which category tab is selected
 * and whether the delete or reset confirmation dialog is open.
 */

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
                        campground = site.campground,
                        siteNumber = site.siteNumber,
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
                            showCheck = true,
                            onToggle = {
                                onPatchChecks(
                                    category,
                                    items.map { if (it.id == item.id) it.copy(checked = !it.checked) else it },
                                )
                            },
                            onRename = { label ->
                                onPatchChecks(
                                    category,
                                    items.map { if (it.id == item.id) it.copy(label = label) else it },
                                )
                            },
                            onClone = {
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
                        placeholder = "Add a ${category.shortLabel.lowercase()} item",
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
            body = "The trip and its checklists will be removed.",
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
            body = "Replace this trip’s lists with the current ${type?.name ?: "type"} templates. " +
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

/*
 * Backs an entry editor: small helpers read and write the MutableState flags for delete and reset
 * confirmation and for the chosen checklist category, while others turn one text or site change
 * into a copied LogEntry handed to onChange. Edits never mutate the entry; the caller owns it and
 * must pass the new copy back in for the change to appear. The confirm helpers clear their flag
 * before running the action. TypeDropdown is a self-contained picker that keeps only its
 * open/closed state.
 */

/**
 * Getter for the delete-confirmation flag; setConfirmDeleteShown is its setter, and the pairs
 * below do the same for reset confirmation and the checklist category.
 */
private fun confirmDeleteShown(confirmDeleteDelegate: MutableState<Boolean>): Boolean = confirmDeleteDelegate.value

private fun setConfirmDeleteShown(confirmDeleteDelegate: MutableState<Boolean>, value: Boolean) {
    confirmDeleteDelegate.value = value
}

private fun confirmResetShown(confirmResetDelegate: MutableState<Boolean>): Boolean = confirmResetDelegate.value

private fun setConfirmResetShown(confirmResetDelegate: MutableState<Boolean>, value: Boolean) {
    confirmResetDelegate.value = value
}

private fun selectedCategory(categoryDelegate: MutableState<ChecklistCategory>): ChecklistCategory = categoryDelegate.value

private fun setSelectedCategory(categoryDelegate: MutableState<ChecklistCategory>, category: ChecklistCategory) {
    categoryDelegate.value = category
}

// Links the entry to a favourite site (prefilling camp name, site number and
// blank notes from it), or unlinks it when no site is chosen.
private fun linkFavoriteSite(
    onChange: (LogEntry) -> Unit,
    entry: LogEntry,
    site: FavoriteSite?
) {
    // A null site means unlink: only favoriteSiteId is cleared, and campground, siteNumber and notes
    // keep whatever the site had filled in.
    if (site == null) {
        onChange(entry.copy(favoriteSiteId = null))
        return
    }
    // campground falls back to the site's name when its campground is blank, and siteNumber is
    // always overwritten, even with a blank value. Notes are only filled when the entry's own
    // notes are blank, so "bring axe" is kept but "" becomes the site's notes.
    onChange(entry.copy(
        favoriteSiteId = site.id,
        campground = site.campground.ifBlank { site.name },
        siteNumber = site.siteNumber,
        notes = entry.notes.ifBlank { site.notes }
    ))
}

/**
 * Each text helper replaces exactly one field through copy, so every other field of the entry
 * passes through unchanged.
 */
private fun changeCampground(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(campground = text))
}

private fun changeSiteNumber(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(siteNumber = text))
}

private fun changeNotes(onChange: (LogEntry) -> Unit, entry: LogEntry, text: String) {
    onChange(entry.copy(notes = text))
}

/**
 * Writes the category state directly and does not go through onChange, so the entry itself is not
 * changed.
 */
private fun pickCategory(cat: ChecklistCategory, categoryDelegate: MutableState<ChecklistCategory>) {
    setSelectedCategory(categoryDelegate, cat)
}

/**
 * The flag is set to false before onDelete runs, so the confirmation is already closed even if
 * onDelete throws.
 */
private fun confirmDeleteEntry(onDelete: () -> Unit, confirmDeleteDelegate: MutableState<Boolean>) {
    setConfirmDeleteShown(confirmDeleteDelegate, false)
    onDelete()
}

/**
 * Same order as the delete confirmation: the reset flag is cleared first, then onResetLists runs.
 */
private fun confirmResetLists(onResetLists: () -> Unit, confirmResetDelegate: MutableState<Boolean>) {
    setConfirmResetShown(confirmResetDelegate, false)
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

/*
 * Shows a read-only dropdown for picking a favorite site and formats a journal entry's date range
 * for display. The dropdown keeps its open or closed state to itself and reports each pick through
 * a callback, so the caller owns the selected id and passes it back in.
 */

@Composable
private fun SiteDropdown(sites: List<FavoriteSite>, selectedId: String?, onPick: (FavoriteSite) -> Unit) {
    // The open flag is remembered across recompositions; picking an item or dismissing the menu
    // sets it back to false.
    val expanded = remember { mutableStateOf(false) }
    // An id that matches no site leaves sel null, so the field shows "None".
    val sel = sites.firstOrNull { it.id == selectedId }
    // Falls back to the campground when the site has no name of its own
    val label = sel?.let { it.name.ifBlank { it.campground } } ?: "None"
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
        OutlinedTextField(
            value = label,
            onValueChange = {},
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        )
        // Each item's text uses the same name-or-campground fallback as the field's label.
        ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            sites.forEach { s ->
                DropdownMenuItem(
                    text = { Text(s.name.ifBlank { s.campground }) },
                    onClick = { onPick(s); expanded.value = false },
                )
            }
        }
    }
}

/**
 * Expects ISO yyyy-MM-dd text, and a blank end means a single day. If either date fails to parse,
 * the raw start text is returned, or "Dates TBD" when start is blank.
 */
fun formatRange(start: String, end: String): String = try {
    val s = LocalDate.parse(start)
    val e = if (end.isBlank()) s else LocalDate.parse(end)
    // When both dates are equal the date prints once; otherwise start is cut to month abbreviation
    // and day, followed by the full end date.
    if (s == e) s.format(displayFmt) else "${s.format(DateTimeFormatter.ofPattern("MMM d"))} – ${e.format(displayFmt)}"
} catch (e: Exception) { if (start.isBlank()) "Dates TBD" else start }
