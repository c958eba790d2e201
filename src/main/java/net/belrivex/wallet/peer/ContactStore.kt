package net.belrivex.wallet.peer

import android.content.Context
import android.net.Uri
import java.io.File
import net.belrivex.wallet.link.MessengerContact
import net.belrivex.wallet.link.OwnUriTracker
import org.json.JSONObject

/** The messenger contact of a peer payment, and the app to go back to for it. */
class ContactInfo(
    val displayName: String,
    val returnUri: String?,
    val senderAppName: String?,
    val avatarFile: File?,
    val isGroup: Boolean,
    val uriHash: String,
)

/** The messenger contacts of peer payments, by transaction id. */
class ContactStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun put(transactionId: String, contact: MessengerContact, returnUri: String?) {
        val json = JSONObject().put("displayName", contact.displayName).put("isGroup", contact.isGroup)
            .put("senderAppName", contact.senderAppName).put("avatarUri", contact.avatarUri)
            .put("returnUri", returnUri).put("uriHash", contact.uriHash)
        prefs.edit().putString(transactionId, json.toString()).apply()
    }

    fun get(contactId: String): ContactInfo? {
        val json = prefs.getString(contactId, null)?.let(::JSONObject) ?: return null
        val avatar = json.optString("avatarUri").let(Uri::parse)
        return ContactInfo(
            displayName = json.getString("displayName"),
            returnUri = json.optString("returnUri").ifEmpty { null },
            senderAppName = json.optString("senderAppName").ifEmpty { null },
            avatarFile = avatar.path?.takeIf { avatar.scheme == "file" }?.let(::File),
            isGroup = json.optBoolean("isGroup"),
            uriHash = json.getString("uriHash"),
        )
    }

    /** The key the messenger knows the payment [transactionId] by, if it came from a chat. */
    fun uriHash(transactionId: String): String? = get(transactionId)?.uriHash

    companion object {
        private const val PREFS_NAME = "belrivex_peer_contacts"
    }
}

/** Every key a messenger may know the payment [transactionId] by. */
fun contactUriHashes(tracker: OwnUriTracker, store: ContactStore, transactionId: String): Any? =
    listOfNotNull(store.uriHash(transactionId)) + tracker.hashesFor(transactionId)
