/*
 * Renders the body of one journal card. On the left is a clickable summary of the entry: a
 * camping-type chip, the date range, the campground, an optional site and notes, and one checklist
 * progress meter per category. On the right is an item menu. Tapping the summary, the chip or Open
 * all call onSelect with the entry id, and Duplicate calls onClone with it. Delete removes nothing
 * here; it only stores the entry in the caller-owned pendingDelete state, so whoever reads that
 * state decides what follows.
 */
package com.dordatro.camplog.ui.journal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.ui.components.ItemMenu
import com.dordatro.camplog.ui.components.ProgressMeter

/**
 * Declared on ColumnScope so it can only be placed inside a Column. It keeps no state of its own;
 * pendingDelete is shared with the caller, and writing to it recomposes any composable that reads
 * it.
 */
@Composable
internal fun ColumnScope.JournalEntryContent(
    onSelect: (String) -> Unit,
    entry: LogEntry,
    onClone: (String) -> Unit,
    type: CampingType,
    pendingDelete: MutableState<LogEntry?>,
) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the summary all the width the menu leaves, so the menu keeps its
        // natural size at the far edge.
        Column(modifier = Modifier
            .weight(1f)
            .clickable(onClick = { onSelect(entry.id) })) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The chip has its own onClick because it would otherwise take the tap before the
                // column's clickable; both lead to the same onSelect call.
                AssistChip(
                    onClick = { onSelect(entry.id) },
                    label = {
                        Text(type.name)
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = CampingTypeVisuals.forType(type).icon,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                        )
                    },
                )
                Text(
                    text = formatRange(entry.startDate, entry.endDate),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A campground that is empty or only whitespace shows the placeholder, so the title
            // line is never blank.
            val location = entry.campground.ifBlank { "Untitled campground" }
            Text(
                text = location,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(top = 8.dp),
            )
            // The whole site line is skipped when the site number is blank, rather than showing a
            // bare "Site ".
            if (entry.siteNumber.isNotBlank()) {
                Text(
                    text = "Site ${entry.siteNumber}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Notes appear only when non-blank and are cut to two lines so long notes cannot
            // stretch the card.
            if (entry.notes.isNotBlank()) {
                Text(
                    text = entry.notes,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 2,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // One progress row per checklist category; missing lists count as empty
            ChecklistCategory.entries.forEach { category ->
                Row(
                    modifier = Modifier.padding(vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each row uses the short label so that every category fits beside its meter
                    // on one line.
                    Text(
                        text = category.shortLabel,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    ProgressMeter(items = entry.checklists[category] ?: emptyList())
                }
            }
        }
        // Both lambdas capture entry.id; Open in the menu runs the same onSelect call as tapping
        // the summary.
        ItemMenu(
            onEdit = { onSelect(entry.id) },
            onClone = { onClone(entry.id) },
            onDelete = { pendingDelete.value = entry },
        )
    }
}
