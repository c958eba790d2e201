package net.belrivex.wallet.peer

// Dispatches to one of two lambda bodies capturing a string, selected by classId.
class OutgoingSubjectText(
    private val subject: String,
    val classId: Int,
) : Function0<Any?> {
    /**
     * Only classId 0 selects the pull subject text; every other value, negatives included, selects
     * the push one.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.subjectText(subject)
            else -> OutgoingPushComposableKt.subjectText(subject)
        }
    }
}
