package com.dordatro.camplog.ui.sites

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.ui.journal.CampingTypeVisuals

/** One favorite site in the list: its name, then campground, site and location, with clone and delete. */
@Composable
fun SitesListItem(site: FavoriteSite, onClick: () -> Unit, onClone: () -> Unit, onDelete: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(site.name.ifBlank { site.campground }, style = MaterialTheme.typography.titleMedium)
                val details = listOf(site.campground, if (site.siteNumber.isBlank()) "" else "Site ${site.siteNumber}", site.location)
                Text(
                    details.filter { it.isNotBlank() }.joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            TextButton(onClick = onClone) { Text("Clone") }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete") }
        }
    }
}

@Composable
fun TypeChipLabel(type: CampingType) {
    Text(type.name)
}

@Composable
fun TypeChipIcon(type: CampingType) {
    Icon(CampingTypeVisuals.forType(type).icon, contentDescription = null, modifier = Modifier.size(18.dp))
}
