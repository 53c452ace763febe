/*
 * Shared Compose pieces for checklist screens: an overflow menu, a delete confirmation dialog, an
 * editable checklist row, an add-item input, a progress meter, an empty-state panel and a section
 * label. CheckRow embeds ItemMenu. It wires the menu's rename entry to its own edit mode and
 * passes the clone and delete callbacks straight through. ProgressMeter depends on progress()
 * returning the done and total counts for a list of CheckItem. State held here is only UI state,
 * and data changes leave through callbacks, so the caller owns the items.
 */
package com.dordatro.camplog.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.dordatro.camplog.data.CheckItem
import com.dordatro.camplog.data.progress

@Composable
fun ItemMenu(
    onEdit: (() -> Unit)? = null,
    onClone: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    // The menu shows an item only when its callback is non-null, so with all three null the button
    // opens an empty menu.
    var open by remember { mutableStateOf(false) }
    IconButton(onClick = { open = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
    DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
        // The menu is closed before the callback runs, so it is already dismissed if the callback
        // opens a dialog or removes this row.
        if (onEdit != null) DropdownMenuItem(text = { Text("Rename") },
            onClick = { open = false; onEdit() },
            leadingIcon = { Icon(Icons.Filled.Edit, null) })
        if (onClone != null) DropdownMenuItem(text = { Text("Duplicate") },
            onClick = { open = false; onClone() },
            leadingIcon = { Icon(Icons.Filled.ContentCopy, null) })
        if (onDelete != null) DropdownMenuItem(text = { Text("Delete") },
            onClick = { open = false; onDelete() },
            leadingIcon = { Icon(Icons.Filled.Delete, null) })
    }
}

/**
 * Stateless: the buttons only invoke callbacks, so the caller must stop showing the dialog in both
 * onConfirm and onDismiss. Tapping outside the dialog also calls onDismiss.
 */
@Composable
fun ConfirmDeleteDialog(title: String, body: String, confirmLabel: String = "Delete", onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) }, text = { Text(body) },
    )
}

@Composable
fun CheckRow(
    item: CheckItem,
    showCheck: Boolean,
    onToggle: (() -> Unit)?,
    onRename: (String) -> Unit,
    onClone: () -> Unit,
    onDelete: () -> Unit,
) {
    // Both states are keyed on id and label, so a saved rename that changes the label resets edit
    // mode and reloads the draft. A label changed from elsewhere also discards an unsaved draft.
    var editing by remember(item.id, item.label) { mutableStateOf(false) }
    var draft by remember(item.id, item.label) { mutableStateOf(item.label) }
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox needs both showCheck and a toggle callback. Otherwise an 8dp spacer keeps
        // the label indented.
        if (showCheck && onToggle != null) Checkbox(checked = item.checked, onCheckedChange = { onToggle() })
        else Spacer(Modifier.width(8.dp))
        if (editing) {
            OutlinedTextField(value = draft, onValueChange = { draft = it },
                modifier = Modifier.weight(1f), singleLine = true)
            // Save forwards the draft exactly as typed, blank or unchanged, and then leaves edit
            // mode.
            TextButton(onClick = { onRename(draft); editing = false }) { Text("Save") }
        } else {
            Text(item.label, modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = if (showCheck && item.checked) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                    textDecoration = if (showCheck && item.checked) TextDecoration.LineThrough else null,
                ))
            ItemMenu(onEdit = { editing = true }, onClone = onClone, onDelete = onDelete)
        }
    }
}

@Composable
fun AddItemRow(placeholder: String, onAdd: (String) -> Unit) {
    var value by remember { mutableStateOf("") }
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(value = value, onValueChange = { value = it },
            modifier = Modifier.weight(1f), singleLine = true, placeholder = { Text(placeholder) })
        // Blank or whitespace-only input is ignored. Other text is forwarded untrimmed and the
        // field is cleared; for example, "  tent " is passed with its spaces.
        OutlinedButton(onClick = { if (value.isNotBlank()) { onAdd(value); value = "" } }) {
            Icon(Icons.Filled.Add, null); Spacer(Modifier.width(4.dp)); Text("Add")
        }
    }
}

@Composable
fun ProgressMeter(items: List<CheckItem>) {
    val (done, total) = progress(items)
    // This guard avoids dividing by zero in the fraction below and shows a label instead of an
    // empty bar.
    if (total == 0) {
        Text("Empty", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        return
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The float conversion prevents integer division; for example, 3 of 4 gives 0.75 rather
        // than 0.
        LinearProgressIndicator(progress = { done / total.toFloat() }, modifier = Modifier.width(64.dp).height(6.dp))
        Text("$done/$total", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
fun EmptyState(title: String, body: String, action: (@Composable () -> Unit)? = null) {
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium)
        // The optional action, such as a button, appears below the body only when supplied.
        action?.invoke()
    }
}

@Composable
fun FieldLabel(text: String) {
    // Labels are always shown uppercased, with more space above than below so they sit close to
    // the field they introduce.
    Text(text.uppercase(), modifier = Modifier.padding(top = 12.dp, bottom = 6.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
}
