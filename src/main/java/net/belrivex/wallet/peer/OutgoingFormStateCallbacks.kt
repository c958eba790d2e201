package net.belrivex.wallet.peer

import androidx.compose.runtime.MutableState
import net.belrivex.wallet.compose.AmountScope

// Dispatches to one of several one-argument lambda bodies, selected by classId.
class OutgoingFormStateCallbacks(
    val classId: Int,
    private val p1: MutableState<Any?>,
    private val p2: MutableState<Any?>,
) : Function1<Any?, Any?> {
    /**
     * The constructor's p1 and p2 are the captured states. Inside invoke, the bare p1 is the
     * argument, so the states are reached only through this.p1 and this.p2. Any classId other than
     * 0..4 goes to the push check handler and needs a Boolean argument.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.onAmountScopeChange(this.p1, this.p2, (p1 as AmountScope))
            1 -> OutgoingPullComposableKt.onAmountScopeSelect(this.p1, this.p2, (p1 as AmountScope))
            2 -> OutgoingPullComposableKt.onCheckedChange(this.p1, this.p2, (p1 as Boolean))
            3 -> OutgoingPushComposableKt.onAmountScopeChange(this.p1, this.p2, (p1 as AmountScope))
            4 -> OutgoingPushComposableKt.onAmountScopeSelect(this.p1, this.p2, (p1 as AmountScope))
            else -> OutgoingPushComposableKt.onCheckedChange(this.p1, this.p2, (p1 as Boolean))
        }
    }
}
