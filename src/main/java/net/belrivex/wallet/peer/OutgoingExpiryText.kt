package net.belrivex.wallet.peer

// Dispatches to one of several lambda bodies capturing a long value, selected by classId.
class OutgoingExpiryText(
    private val hours: Long?,
    val classId: Int,
) : Function0<Any?> {
    /**
     * hours may be null and is passed on unchanged. classId 3, and any value outside 0..2, selects
     * the push expiry label.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.expiryText(hours)
            1 -> OutgoingPullComposableKt.expiryLabel(hours)
            2 -> OutgoingPushComposableKt.expiryText(hours)
            else -> OutgoingPushComposableKt.expiryLabel(hours)
        }
    }
}
