package net.belrivex.wallet.link

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers, per original transaction, the refund transaction id that was sent for it and when,
 * stored as `<refundTransactionId>|<sentAtMillis>` in plain SharedPreferences.
 */
class SentRefundStore(private val prefs: SharedPreferences) {

    constructor(context: Context) : this(
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE),
    )

    /** The recorded entry for [originalTransactionId], or `null` if none. */
    fun entryFor(originalTransactionId: String): SentRefundEntry? {
        val stored = prefs.getString(originalTransactionId, null) ?: return null
        // The stored value is split at the first '|'. If the second part is missing or not a Long,
        // the entry reads as absent. For example, "r1|42" gives ("r1", 42).
        val parts = stored.split("|", limit = 2)
        val sentAt = parts.getOrNull(1)?.toLongOrNull() ?: return null
        return SentRefundEntry(parts[0], sentAt)
    }

    /** Records [refundTransactionId] as the refund created for [originalTransactionId]. */
    fun record(
        originalTransactionId: String,
        refundTransactionId: String,
        sentAtMillis: Long = System.currentTimeMillis(),
    ) {
        // There is one key per original transaction, so recording again overwrites the earlier
        // refund. apply() persists asynchronously.
        prefs.edit().putString(originalTransactionId, "$refundTransactionId|$sentAtMillis").apply()
    }

    companion object {
        private const val PREFS_NAME = "belrivex_link_sent_refunds"
    }
}
