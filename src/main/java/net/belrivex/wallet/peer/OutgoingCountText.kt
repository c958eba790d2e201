package net.belrivex.wallet.peer

// Dispatches to one of two lambda bodies capturing an integer, selected by classId.
class OutgoingCountText(
    val classId: Int,
    private val count: Int?,
) : Function0<Any?> {
    /**
     * count may be null and is passed on as is. Only classId 0 uses the pull count text.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.countText(count)
            else -> OutgoingPushComposableKt.countText(count)
        }
    }
}
