package net.belrivex.wallet.peer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class OutgoingStateNoteContent(private val state: MutableState<Any?>, private val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? = when (classId) {
        0 -> {
            val it = p0 as Composer
            val changedValue = p1 as Int
            pullErrorContent(state, it, changedValue)
        }
        else -> {
            // The local names are swapped here, but both branches still pass the Composer first
            // and the Int second.
            val changedValue = p0 as Composer
            val it = p1 as Int
            pushMaxAmountContent(state, changedValue, it)
        }
    }
}
