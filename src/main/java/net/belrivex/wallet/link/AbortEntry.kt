package net.belrivex.wallet.link

import net.belrivex.wallet.transactions.TransactionMajorState

/**
 * Summary row shown on the abort confirm screen, one per URI.
 */
internal data class AbortEntry(
    val uri: String,
    /** Whether the wallet can process this URI. */
    val processable: Boolean,
    /** ID of the transaction this URI belongs to, if known. */
    val transactionId: String? = null,
    /** Current state of that transaction, if known. */
    val majorState: TransactionMajorState? = null,
    /** Amount formatted for display, if known. */
    val amountText: String? = null,
    /** Short human-readable summary, if known. */
    val summary: String? = null,
)
