package net.belrivex.wallet.update

import android.content.Context
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import net.belrivex.wallet.scan.ScanQrScreenSingleArgLambdas

/** The update server's latest.json: the newest version, its APK and the APK's SHA-256 sum. */
@Serializable
class ApkUpdateManifest(val versionCode: Int, val url: String, val sha256sum: String)

/** The manifest's Json: the server may add fields the app does not read. */
fun configureManifestJson(builder: JsonBuilder): Any? {
    builder.ignoreUnknownKeys = true
    return Unit
}

private val manifestJson = Json(builderAction = ScanQrScreenSingleArgLambdas(19) as JsonBuilder.() -> Unit)

/** The manifest in [text], or null if it is not one. */
fun parseManifestOrNull(text: String): ApkUpdateManifest? = try {
    manifestJson.decodeFromString(ApkUpdateManifest.serializer(), text)
} catch (e: SerializationException) {
    null
} catch (e: IllegalArgumentException) {
    null
}

/** Only a newer version than the installed one is an update. */
fun shouldUpdate(currentVersionCode: Int, manifest: ApkUpdateManifest): Boolean =
    manifest.versionCode > currentVersionCode

/** One byte of a checksum as two lower-case hex digits. */
fun byteToHex(value: Byte): Any? = "%02x".format(value)

/** The download in progress and the SHA-256 sum its file must have. */
object ApkUpdatePrefs {
    private const val FILE = "apk_update"
    private const val KEY_ID = "downloadId"
    private const val KEY_SHA256 = "sha256sum"

    fun setPending(context: Context, downloadId: Long, sha256sum: String) {
        prefs(context).edit().putLong(KEY_ID, downloadId).putString(KEY_SHA256, sha256sum).apply()
    }

    /** The pending download's id and sum, or null when none is pending. */
    fun getPending(context: Context): Pair<Long, String>? {
        val prefs = prefs(context)
        val sum = prefs.getString(KEY_SHA256, null) ?: return null
        return prefs.getLong(KEY_ID, -1) to sum
    }

    fun clearPending(context: Context) {
        prefs(context).edit().clear().apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
