package net.belrivex.wallet.peer

// Dispatches to one of several lambda bodies capturing a long value, selected by classId.
class OutgoingExpiryText(
    private val p1: Long?,
    val classId: Int,
) : Function0<Any?> {
    /**
     * p1 may be null and is passed on unchanged. classId 3, and any value outside 0..2, selects
     * the push expiry label.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.expiryText(this.p1)
            1 -> OutgoingPullComposableKt.expiryLabel(this.p1)
            2 -> OutgoingPushComposableKt.expiryText(this.p1)
            else -> OutgoingPushComposableKt.expiryLabel(this.p1)
        }
    }
}
