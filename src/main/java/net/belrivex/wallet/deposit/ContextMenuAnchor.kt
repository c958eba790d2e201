package net.belrivex.wallet.deposit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Keeps the coordinates a layout was placed at in [state]: the anchor of its context menu. */
class ContextMenuAnchorSetter(val state: MutableState<*>, val classId: Int) : (LayoutCoordinates) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(coordinates: LayoutCoordinates) {
        (state as MutableState<LayoutCoordinates?>).value = coordinates
    }
}

/** Gives the coordinates kept in [state], where a context menu opens. */
class ContextMenuAnchorGetter(val state: MutableState<*>, val classId: Int) : () -> Any? {
    override fun invoke(): Any? = state.value
}
