/*
 * Routes a new hour count and its Long state to the pull handler when classId is 0, otherwise to
 * the push handler.
 */
package net.belrivex.wallet.peer

import androidx.compose.runtime.MutableLongState

internal class OutgoingExpiryHoursCallback(private val state: MutableLongState, private val classId: Int) : Function1<Long, Any?> {
    override fun invoke(p0: Long): Any? = when (classId) {
        0 -> onPullHoursChanged(state, p0)
        else -> onPushHoursChanged(state, p0)
    }
}
