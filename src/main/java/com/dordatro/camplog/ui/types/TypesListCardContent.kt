/*
 * Renders one camping type as a card row: a clickable icon tile, a clickable name-and-summary
 * column, and an item menu. Each handler is built inside remember, keyed on its callback and the
 * type, so it is rebuilt only when those change. The tile, column and menu edit entry all route
 * through onSelect. Clone goes through onClone. Delete receives the type and the shared pending
 * state instead of a callback.
 */
package com.dordatro.camplog.ui.types

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.ui.components.ItemMenu

/**
 * pending is passed only to the delete action. The other handlers are built from the callbacks and
 * the type.
 */
class TypesListCardContent(
    private val onSelect: (String) -> Unit,
    private val type: CampingType,
    private val onClone: (String) -> Unit,
    private val itemCount: Int,
    private val tripCount: Int,
    private val pending: MutableState<CampingType?>
) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(modifier = Modifier.size(44.dp).clickable(onClick = remember(onSelect, type) { TypesListSelectAction(onSelect, type) }), shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.primaryContainer, content = TypesListSurfaceContent(type))
            // weight(1f) lets this column take whatever width is left between the fixed 44dp tile
            // and the menu.
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp).clickable(onClick = remember(onSelect, type) { TypesListOpenAction(onSelect, type) }), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = type.name, style = MaterialTheme.typography.titleLarge)
                // Only tripCount is singularised, so itemCount 12, tripCount 1 and builtIn true
                // yield "12 checklist items · 1 entry · Built-in".
                Text(text = itemCount.toString() + " checklist items · " + tripCount + " " + (if (tripCount == 1) "entry" else "entries") + (if (type.builtIn) " · Built-in" else ""), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The delete action is remembered by type alone, so it keeps the pending instance it
            // captured first for that type.
            ItemMenu(onEdit = remember(onSelect, type) { TypesListEditAction(onSelect, type) }, onClone = remember(onClone, type) { TypesListCloneAction(onClone, type) }, onDelete = remember(type) { TypesListDeleteAction(type, pending) })
        }
    }
}
