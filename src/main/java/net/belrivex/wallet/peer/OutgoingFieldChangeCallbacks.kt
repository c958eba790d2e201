package net.belrivex.wallet.peer

import androidx.compose.runtime.MutableState

/**
 * classId picks the handler. Any value outside 0 to 6 goes to onPushSubjectChanged, and p0
 * must match the cast type or a ClassCastException is thrown.
 */
internal class OutgoingFieldChangeCallbacks(private val state: MutableState<Any?>, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (classId) {
        0 -> onPullBooleanChanged(state, p0 as Boolean)
        1 -> onPullAmountTextChanged(state, p0 as String)
        2 -> onPullExpirationChanged(state, p0 as ExpirationOption)
        3 -> onPullSubjectChanged(state, p0 as String)
        4 -> onPushAmountTextChanged(state, p0 as String)
        5 -> onPushExpirationChanged(state, p0 as ExpirationOption)
        6 -> onPushBooleanChanged(state, p0 as Boolean)
        else -> onPushSubjectChanged(state, p0 as String)
    }
}
