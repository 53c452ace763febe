package com.dordatro.camplog.ui.types

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.ui.journal.CampingTypeVisuals

/**
 * Hands the card's type id to a callback: the icon tile and the name column select the type, the
 * menu's Rename opens it in its editor, and Clone clones it.
 */
class TypesListSelectAction(private val action: (String) -> Unit, private val type: CampingType) : () -> Unit {
    override fun invoke() {
        action(type.id)
    }
}

typealias TypesListOpenAction = TypesListSelectAction
typealias TypesListEditAction = TypesListSelectAction
typealias TypesListCloneAction = TypesListSelectAction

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
