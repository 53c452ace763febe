package com.dordatro.camplog.ui.journal

import androidx.compose.ui.graphics.vector.ImageVector
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.ui.components.typeIconVector

/** How a camping type is drawn in the journal: the icon of its mark. */
class CampingTypeVisuals(val icon: ImageVector) {
    companion object {
        fun forType(type: CampingType) = CampingTypeVisuals(typeIconVector(type.icon))
    }
}
