/*
 * Shows a read-only dropdown for picking a favorite site and formats a journal entry's date range
 * for display. The dropdown keeps its open or closed state to itself and reports each pick through
 * a callback, so the caller owns the selected id and passes it back in.
 */
package com.dordatro.camplog.ui.journal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dordatro.camplog.data.FavoriteSite
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
private fun SiteDropdown(sites: List<FavoriteSite>, selectedId: String, onPick: (FavoriteSite) -> Unit) {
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
