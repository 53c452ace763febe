package com.dordatro.camplog.ui.types

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.ui.journal.CampingTypeVisuals

/** Tapping a card's icon tile selects the type. */
class TypesListSelectAction(private val onSelect: (String) -> Unit, private val type: CampingType) : () -> Unit {
    override fun invoke() {
        onSelect(type.id)
    }
}

/** Tapping a card's name column opens the type. */
class TypesListOpenAction(private val onSelect: (String) -> Unit, private val type: CampingType) : () -> Unit {
    override fun invoke() {
        onSelect(type.id)
    }
}

/** The menu's Rename opens the type in its editor. */
class TypesListEditAction(private val onSelect: (String) -> Unit, private val type: CampingType) : () -> Unit {
    override fun invoke() {
        onSelect(type.id)
    }
}

class TypesListCloneAction(private val onClone: (String) -> Unit, private val type: CampingType) : () -> Unit {
    override fun invoke() {
        onClone(type.id)
    }
}

/** Delete only marks the type as pending; the caller's dialog confirms it. */
class TypesListDeleteAction(private val type: CampingType, private val pending: MutableState<CampingType?>) : () -> Unit {
    override fun invoke() {
        pending.value = type
    }
}

/**
 * The icon tile's content: the type's mark, centred. A function, not a class: the Compose compiler
 * gives a class that implements a composable function type no generic invoke bridge.
 */
fun TypesListSurfaceContent(type: CampingType): @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        Icon(CampingTypeVisuals.forType(type).icon, contentDescription = null)
    }
}
