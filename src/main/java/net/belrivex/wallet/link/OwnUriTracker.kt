package net.belrivex.wallet.link

import android.content.Context
import java.security.MessageDigest

/**
 * Remembers the belrivex:// URIs of the wallet's own peer payments: which transaction each one
 * belongs to, and the keys (hashes) a messenger knows them by.
 */
class OwnUriTracker(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun track(belrivexUri: String, transactionId: String) {
        val key = keyFor(belrivexUri)
        val hashes = hashesFor(transactionId).toSet() + key
        prefs.edit().putString(URI_PREFIX + key, transactionId)
            .putStringSet(TX_PREFIX + transactionId, hashes).apply()
    }

    /** The own transaction that [uri] belongs to, or null if it is not the wallet's own. */
    fun transactionIdFor(uri: String): String? = prefs.getString(URI_PREFIX + keyFor(uri), null)

    fun hashesFor(transactionId: String): List<String> =
        prefs.getStringSet(TX_PREFIX + transactionId, null).orEmpty().sorted()

    companion object {
        private const val PREFS_NAME = "belrivex_own_uris"
        private const val URI_PREFIX = "uri:"
        private const val TX_PREFIX = "tx:"

        /** The stable key of [uri]: the hex SHA-256 of its trimmed text. */
        fun keyFor(uri: String): String = MessageDigest.getInstance("SHA-256")
            .digest(uri.trim().toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
