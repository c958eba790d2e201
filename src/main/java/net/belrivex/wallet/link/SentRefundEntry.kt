package net.belrivex.wallet.link

/**
 * A refund that was sent for an original transaction: its [refundTransactionId] and when it was
 * recorded ([sentAtMillis]).
 */
data class SentRefundEntry(val refundTransactionId: String, val sentAtMillis: Long)
