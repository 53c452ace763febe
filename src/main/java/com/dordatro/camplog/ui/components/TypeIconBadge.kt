package com.dordatro.camplog.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AirportShuttle
import androidx.compose.material.icons.filled.Backpack
import androidx.compose.material.icons.filled.Deck
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Festival
import androidx.compose.material.icons.filled.Forest
import androidx.compose.material.icons.filled.Hiking
import androidx.compose.material.icons.filled.Kayaking
import androidx.compose.material.icons.filled.Landscape
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.RvHookup
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.dordatro.camplog.data.TypeIcon

/** The drawn form of each camping type mark. */
fun typeIconVector(icon: TypeIcon): ImageVector = when (icon) {
    TypeIcon.TENT -> Icons.Filled.Festival
    TypeIcon.TRAILER -> Icons.Filled.RvHookup
    TypeIcon.RV -> Icons.Filled.AirportShuttle
    TypeIcon.DAYCAMP -> Icons.Filled.Deck
    TypeIcon.HIKE -> Icons.Filled.Hiking
    TypeIcon.BACKPACK -> Icons.Filled.Backpack
    TypeIcon.MOUNTAIN -> Icons.Filled.Landscape
    TypeIcon.FLAME -> Icons.Filled.LocalFireDepartment
    TypeIcon.COMPASS -> Icons.Filled.Explore
    TypeIcon.TREES -> Icons.Filled.Forest
    TypeIcon.BINOCULARS -> Icons.Filled.Visibility
    TypeIcon.KAYAK -> Icons.Filled.Kayaking
}

/**
 * A rounded square of [size] dp with the mark in it, on the type's colour when it parses, else on
 * primaryContainer.
 */
@Composable
fun TypeIconBadge(icon: TypeIcon, color: String?, size: Int) {
    val fallback = MaterialTheme.colorScheme.primaryContainer
    val background = color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: fallback
    Box(
        Modifier.size(size.dp).clip(RoundedCornerShape((size / 4).dp)).background(background),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            typeIconVector(icon),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
            modifier = Modifier.size((size * 3 / 5).dp),
        )
    }
}
