/*
 * Calls the pull-error content when classId is 0 and the push max-amount content otherwise,
 * passing the captured state with the invoke arguments cast to Composer and Int.
 */
package net.belrivex.wallet.peer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class OutgoingStateNoteContent(private val state: MutableState<Any?>, private val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? = when (classId) {
        0 -> pullErrorContent(state, p0 as Composer, p1 as Int)
        else -> pushMaxAmountContent(state, p0 as Composer, p1 as Int)
    }
}
