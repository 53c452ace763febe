/*
 * Renders the journal as a searchable, type-filterable list of trip cards, with per-card clone and
 * delete actions. JournalList owns the search text, type filter and pending-delete entry as local
 * Compose state; on each recomposition it derives the visible list from logs and types and calls
 * back to its caller for selection, creation, cloning and deletion. Deletion is two-step: the
 * trash icon only stores the entry, and onDelete fires after the confirmation dialog is accepted.
 * formatRange turns stored ISO date strings into the readable range shown on each card.
 */
package com.dordatro.camplog.ui.journal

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.ui.components.ConfirmDeleteDialog
import com.dordatro.camplog.ui.components.EmptyState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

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
                            border = if (active) androidx.compose.foundation.BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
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
                                        Text(formatRange(item.startDate, item.endDate), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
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

private fun formatRange(start: String?, end: String?): String {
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
