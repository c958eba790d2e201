package net.belrivex.wallet.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import java.security.MessageDigest
import net.belrivex.wallet.scan.ScanQrScreenSingleArgLambdas

/** Told by the download manager that a download finished: offers the update if it is ours. */
class ApkDownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onApkDownloadComplete(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))
    }
}

/**
 * When [downloadId] is the pending update download, its file is offered for install only if its
 * SHA-256 matches the manifest's sum; a file that doesn't match is deleted. Either way the
 * pending entry is cleared. Returns whether the install was offered.
 */
fun onApkDownloadComplete(context: Context, downloadId: Long): Boolean {
    val (pendingId, sha256sum) = ApkUpdatePrefs.getPending(context) ?: return false
    if (pendingId != downloadId) return false
    ApkUpdatePrefs.clearPending(context)
    val file = File(context.getExternalFilesDir(null), APK_UPDATE_DOWNLOAD_FILE_NAME)
    if (!file.isFile || !sha256Hex(file).equals(sha256sum, ignoreCase = true)) {
        file.delete()
        return false
    }
    val uri = context.getSystemService(DownloadManager::class.java)?.getUriForDownloadedFile(downloadId) ?: Uri.fromFile(file)
    context.startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    )
    return true
}

/** The SHA-256 of [file] as lower-case hex. */
fun sha256Hex(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            digest.update(buffer, 0, n)
        }
    }
    return digest.digest().joinToString("", transform = ScanQrScreenSingleArgLambdas(18) as (Byte) -> CharSequence)
}
