package net.belrivex.wallet.link

import net.belrivex.wallet.transactions.TransactionMajorState

/**
 * Pure policy for the compose-and-abort screen: no Android, Compose or
 * filesystem surface, so it is unit-testable.
 */
object ComposeAbortRequest {
    /** Upper bound on how many URIs of one request are processed. */
    const val MAX_URIS = 32

    /** Maximum length of a sanitized recipient hint, in chars. */
    const val MAX_RECIPIENT_HINT_LENGTH = 80

    /**
     * Trims, drops blanks and exact duplicates while preserving first-seen
     * order, so the same abort is never driven twice.
     */
    fun distinctUris(uris: List<String>): List<String> = uris
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()

    /**
     * At least one processable PAYPULL/PAYPUSH reference in the whole request,
     * within [MAX_URIS].
     */
    fun hasProcessable(uris: List<String>): Boolean = uris.indices.any { isProcessable(uris, it) }

    /**
     * Whether the URI at [index] is processed: it must be within the list and
     * below [MAX_URIS], and classify as a push or pull payment.
     */
    fun isProcessable(uris: List<String>, index: Int): Boolean {
        // The bounds test must precede uris[index]; with MAX_URIS 32, only indices 0 to 31 are
        // processed.
        if (index !in uris.indices || index >= MAX_URIS) return false
        return when (BelrivexUriParser.classify(uris[index])) {
            BelrivexUriKind.PAY_PUSH, BelrivexUriKind.PAY_PULL -> true
            else -> false
        }
    }

    /** Whether [majorState] is one of the states treated as terminal. */
    fun isSettled(majorState: TransactionMajorState?): Boolean = majorState in listOf(
        TransactionMajorState.Aborting,
        TransactionMajorState.Aborted,
        TransactionMajorState.SuspendedAborting,
        TransactionMajorState.Done,
        TransactionMajorState.Expired,
    )

    /**
     * Maps one matched wallet transaction plus the abort call result to
     * the stable enum. [majorState] is null when the transaction is absent.
     */
    fun outcome(majorState: TransactionMajorState?, abortSucceeded: Boolean?): AbortOutcome {
        // A successful abort call outranks any reported state, so even Done or Expired yield
        // ABORTED here.
        if (abortSucceeded == true) return AbortOutcome.ABORTED
        return when (majorState) {
            // With no matching transaction, only an explicit false abort result gives FAILED; a
            // null result gives NOT_OWN.
            null -> if (abortSucceeded == false) AbortOutcome.FAILED else AbortOutcome.NOT_OWN
            // States already on the abort path count as ABORTED even when the call failed or was
            // not made.
            TransactionMajorState.Aborting,
            TransactionMajorState.Aborted,
            TransactionMajorState.SuspendedAborting,
            -> AbortOutcome.ABORTED
            TransactionMajorState.Done -> AbortOutcome.ALREADY_CLAIMED
            TransactionMajorState.Expired -> AbortOutcome.EXPIRED
            else -> if (abortSucceeded == false) AbortOutcome.FAILED else AbortOutcome.DECLINED
        }
    }

    /** `<uri>|<stable-outcome-value>`. */
    fun resultValue(uri: String, outcome: AbortOutcome): String = "$uri|${outcome.wireValue}"

    /**
     * Strips control and undefined characters, trims and caps the length.
     * Null when nothing remains.
     */
    fun sanitizeHint(hint: String?): String? {
        // Control characters go before trimming, so whitespace they hid at the ends is trimmed
        // too; a null hint becomes empty.
        val cleaned = hint?.filterNot { it.isISOControl() || !it.isDefined() }?.trim().orEmpty()
        // Cut after trimming, so the result is empty only when nothing survived the filter.
        return cleaned.take(MAX_RECIPIENT_HINT_LENGTH).takeIf { it.isNotEmpty() }
    }
}
