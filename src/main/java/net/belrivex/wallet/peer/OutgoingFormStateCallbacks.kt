package net.belrivex.wallet.peer

import androidx.compose.runtime.MutableState
import net.belrivex.wallet.compose.AmountScope

// Dispatches to one of several one-argument lambda bodies, selected by classId.
class OutgoingFormStateCallbacks(
    val classId: Int,
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
) : Function1<Any?, Any?> {
    /**
     * The constructor's first and second are the captured states; p1 is the argument. Any classId
     * other than 0..4 goes to the push check handler and needs a Boolean argument.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.onAmountScopeChange(first, second, (p1 as AmountScope))
            1 -> OutgoingPullComposableKt.onAmountScopeSelect(first, second, (p1 as AmountScope))
            2 -> OutgoingPullComposableKt.onCheckedChange(first, second, (p1 as Boolean))
            3 -> OutgoingPushComposableKt.onAmountScopeChange(first, second, (p1 as AmountScope))
            4 -> OutgoingPushComposableKt.onAmountScopeSelect(first, second, (p1 as AmountScope))
            else -> OutgoingPushComposableKt.onCheckedChange(first, second, (p1 as Boolean))
        }
    }
}
