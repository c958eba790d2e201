package net.belrivex.wallet.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.belrivex.common.getDefaultHttpClient
import net.belrivex.wallet.R

class ApkUpdateWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    private val immediate: Boolean
        get() = inputData.getBoolean(KEY_IMMEDIATE, false)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val manifest = fetchManifest()

        if (manifest == null) {
            // An immediate check fails at once so its result reaches the caller. A scheduled check
            // asks WorkManager to retry later.
            return@withContext if (immediate) Result.failure()
            else Result.retry()
        }

        val current = applicationContext.packageManager
            .getPackageInfo(applicationContext.packageName, 0)
            .versionCode

        if (!shouldUpdate(current, manifest)) {
            // The KEY_UPDATE_FOUND output lets observers tell "no update" apart from "download
            // enqueued".
            return@withContext Result.success(workDataOf(KEY_UPDATE_FOUND to false))
        }

        enqueueDownload(manifest)
        Result.success(workDataOf(KEY_UPDATE_FOUND to true))
    }

    private fun deleteExistingDownload() {
        applicationContext.getExternalFilesDir(null)
            ?.listFiles { f -> f.name == "belrivex-update.apk" }
            ?.forEach { it.delete() }
    }

    private fun enqueueDownload(manifest: ApkUpdateManifest) {
        // Any earlier file is removed first, so the new download can take the fixed name
        // "belrivex-update.apk".
        deleteExistingDownload()
        // Immediate checks may also use mobile data; scheduled ones wait for Wi-Fi
        val networkType = if (immediate)
            DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
        else
            DownloadManager.Request.NETWORK_WIFI
        val request = DownloadManager.Request(Uri.parse(manifest.url))
            .setAllowedNetworkTypes(networkType)
            .setTitle(applicationContext.getString(R.string.apk_update_download_title))
            .setDestinationInExternalFilesDir(applicationContext, null, "belrivex-update.apk")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)

        val id = applicationContext
            .getSystemService(DownloadManager::class.java)
            .enqueue(request)

        // Keeps the download id together with the manifest's SHA-256 sum for when the download
        // finishes.
        ApkUpdatePrefs.setPending(applicationContext, id, manifest.sha256sum)
    }

    // Returns null if the manifest could not be fetched or parsed
    private suspend fun fetchManifest(): ApkUpdateManifest? {
        return try {
            val text = getDefaultHttpClient(false, withLogging = false)
                .get("https://updates.example/android/example.talerfuersignal.fdroid/latest.json")
                .bodyAsText(Charsets.UTF_8)
            parseManifestOrNull(text)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * The two unique names keep an immediate check from replacing or joining the scheduled
         * one.
         */
        const val UNIQUE_WORK_NAME = "apk-update-check"
        const val UNIQUE_WORK_NAME_NOW = "apk-update-check-now"
        const val KEY_UPDATE_FOUND = "updateFound"
        const val KEY_IMMEDIATE = "immediate"
    }
}
