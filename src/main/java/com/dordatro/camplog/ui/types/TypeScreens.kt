/*
 * Two Compose screens for managing camping types: a list that summarizes each type with its counts
 * of journal logs and checklist templates, and an editor for one type's name and icon. Neither
 * screen holds the data itself; every change leaves through a callback, and the caller redraws the
 * screen by passing in updated lists or an updated type. Each screen keeps one piece of local
 * state, for a pending delete, so its delete callback fires only from the confirm button of
 * ConfirmDeleteDialog. The compact flag switches layouts: a floating add button or top app bar
 * when compact, inline text buttons otherwise.
 */
package com.dordatro.camplog.ui.types

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistTemplate
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.data.TypeIcon
import com.dordatro.camplog.ui.components.ConfirmDeleteDialog
import com.dordatro.camplog.ui.components.EmptyState
import com.dordatro.camplog.ui.components.FieldLabel
import com.dordatro.camplog.ui.components.TypeIconBadge

/**
 * Shows one card per type, or an empty state when there are none; tapping a card passes that
 * type's id to onSelect, and create, clone and delete are handed to the caller.
 */
@Composable
fun TypesList(
    types: List<CampingType>,
    templates: List<ChecklistTemplate>,
    logs: List<LogEntry>,
    selectedId: String?,
    compact: Boolean,
    onSelect: (String) -> Unit,
    onCreate: () -> Unit,
    onClone: (String) -> Unit,
    onDelete: (String) -> Unit,
) {
    // Holds the type whose delete icon was tapped; while it is non-null the confirmation dialog
    // below is shown, and confirming or dismissing sets it back to null.
    var pending by remember { mutableStateOf<CampingType?>(null) }
    // The floating add button appears only in compact mode; the wide layout shows an inline add
    // button in the header instead.
    Scaffold(
        floatingActionButton = {
            if (compact) FloatingActionButton(onClick = onCreate) { Icon(Icons.Filled.Add, "Add type") }
        },
    ) { pad ->
        Column(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize(),
        ) {
            Row(
                modifier = Modifier.padding(20.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                // Weight 1 gives the title column all width left in the row, which pushes the
                // wide-layout add button to the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text("Camping types", style = MaterialTheme.typography.displaySmall)
                    Text(
                        "Tent, RV, day trips, backpacking — or a type you name yourself. Each keeps its own checklists.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                if (!compact) {
                    TextButton(onClick = onCreate) { Icon(Icons.Filled.Add, null); Spacer(Modifier.width(4.dp)); Text("Add type") }
                }
            }
            // An empty list shows its own add button; in compact mode the floating button is shown
            // as well.
            if (types.isEmpty()) {
                EmptyState("No types", "Add tent, RV, hike, or a custom kind of outing.") {
                    Button(onClick = onCreate) { Icon(Icons.Filled.Add, null); Spacer(Modifier.width(6.dp)); Text("Add a type") }
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keying items by id keeps each card's composition tied to its type when the
                    // list changes; ids must be unique, because LazyColumn rejects duplicate keys.
                    items(types, key = { it.id }) { type ->
                        val logCount = logs.count { it.typeId == type.id }
                        // Both counts come from a full scan of logs and templates for every
                        // visible card, matched on typeId; for example, three logs and two
                        // templates with this type's id give "3 logs · 2 checklists", and a type
                        // with no matches shows zeros.
                        val templateCount = templates.count { it.typeId == type.id }
                        // The whole card selects the type, while the Clone and Delete buttons
                        // inside it handle their own taps.
                        Card(
                            onClick = { onSelect(type.id) },
                            shape = RoundedCornerShape(18.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                            ),
                        ) {
                            Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
                                TypeIconBadge(type.icon, type.color, size = 52)
                                Spacer(Modifier.width(16.dp))
                                Column(Modifier.weight(1f)) {
                                    Text(type.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                                    Text(
                                        "$logCount logs · $templateCount checklists",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                                TextButton(onClick = { onClone(type.id) }) { Text("Clone") }
                                // Tapping delete only records the type in pending; nothing is
                                // removed until the dialog is confirmed.
                                IconButton(onClick = { pending = type }) { Icon(Icons.Filled.Delete, "Delete") }
                            }
                        }
                    }
                    // Trailing space at the end of the list lets the last card scroll clear of the
                    // area where the floating add button sits.
                    item { Spacer(Modifier.height(72.dp)) }
                }
            }
        }
    }
    // The dialog is composed after the Scaffold, so it appears over the whole screen; confirming
    // calls onDelete with the stored id, then clears pending.
    pending?.let { type ->
        ConfirmDeleteDialog(
            title = "Delete ${type.name}?",
            body = "Its checklist templates and journal entries of this type will be removed.",
            onConfirm = { onDelete(type.id); pending = null },
            onDismiss = { pending = null },
        )
    }
}

/**
 * Edits one type in place; the name field is controlled by type.name, so typed text shows up only
 * once the caller passes back a type updated through onChangeName.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TypeEditor(
    type: CampingType,
    compact: Boolean,
    onBack: () -> Unit,
    onChangeName: (String) -> Unit,
    onChangeIcon: (TypeIcon) -> Unit,
    onClone: () -> Unit,
    onDelete: () -> Unit,
) {
    // True while the delete confirmation is open; both Delete buttons set it, and nothing else
    // deletes.
    var confirm by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize()) {
        // Compact mode gets a top app bar with a back arrow that calls onBack; the wide layout has
        // a plain header row with no back navigation.
        if (compact) {
            TopAppBar(
                title = { Text(type.name) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    TextButton(onClick = onClone) { Text("Clone") }
                    TextButton(onClick = { confirm = true }) { Text("Delete") }
                },
            )
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(type.name, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                TextButton(onClick = onClone) { Text("Clone") }
                TextButton(onClick = { confirm = true }) { Text("Delete") }
            }
        }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            FieldLabel("Name")
            OutlinedTextField(
                value = type.name,
                onValueChange = onChangeName,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            FieldLabel("Mark")
            // A lazy grid inside a vertically scrolling column needs a bounded height, so it is
            // fixed at 280dp; icons beyond that height scroll inside the grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.height(280.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Every TypeIcon entry is offered, three per row; with seven entries, for example,
                // the rows hold 3, 3 and 1. The entry equal to type.icon is the highlighted one.
                items(TypeIcon.entries) { ic ->
                    val on = ic == type.icon
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(
                                if (on) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainer,
                            )
                            .clickable { onChangeIcon(ic) }
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each choice is previewed in the type's current color, so it looks as it
                        // would after selection.
                        TypeIconBadge(ic, type.color, size = 30)
                        Spacer(Modifier.width(8.dp))
                        Text(ic.label, style = MaterialTheme.typography.labelSmall, maxLines = 1)
                    }
                }
            }
            Text(
                "Edit this type’s preparation, set up, breakdown, and winterize items under Lists. Cloning copies those templates into a new type you can tailor.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 16.dp),
            )
        }
    }
    // Confirming clears the flag first and then calls onDelete; dismissing only clears it.
    if (confirm) {
        ConfirmDeleteDialog(
            title = "Delete ${type.name}?",
            body = "Checklist templates and journal entries of this type will be removed.",
            onConfirm = { confirm = false; onDelete() },
            onDismiss = { confirm = false },
        )
    }
}
