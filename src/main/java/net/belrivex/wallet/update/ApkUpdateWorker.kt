/*
 * Checks a remote JSON manifest for a newer APK and, when one is found, hands its download to the
 * system DownloadManager. Two entry points enqueue ApkUpdateWorker: a daily periodic check, and a
 * one-shot check flagged as immediate whose WorkInfo stream is turned into UpdateCheckState values
 * by updateCheckStateOf. The worker fetches the manifest and compares it with the installed
 * versionCode. On an update it deletes any earlier file, enqueues the download under a fixed file
 * name and records the download id with the expected sha256 through ApkUpdatePrefs. The immediate
 * flag changes both how a failed fetch is reported and which networks the download may use.
 */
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

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.belrivex.wallet.link.UpdateCheckState

private const val MANIFEST_URL =
    "https://updates.example/android/org.example.wallet.fdroid/latest.json"

/** The system property that points the update check at another manifest, e.g. on this machine. */
const val MANIFEST_URL_PROPERTY = "belrivex.update.manifest"

const val APK_UPDATE_DOWNLOAD_FILE_NAME = "belrivex-update.apk"

/**
 * Runs once a day while a network is connected; with KEEP, calling this again leaves an already
 * enqueued periodic check and its timing in place instead of replacing it.
 */
fun scheduleApkUpdateCheck(context: Context) {
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    val check = PeriodicWorkRequestBuilder<ApkUpdateWorker>(1, TimeUnit.DAYS)
        .setConstraints(constraints).build()
    WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork(ApkUpdateWorker.UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, check)
}

/**
 * Runs a one-shot worker with the "immediate" input flag, then emits
 * the resulting [UpdateCheckState] values.
 */
fun checkApkUpdateNow(context: Context): Flow<UpdateCheckState> {
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    val request = OneTimeWorkRequestBuilder<ApkUpdateWorker>()
        .setConstraints(constraints)
        .setInputData(workDataOf(ApkUpdateWorker.KEY_IMMEDIATE to true))
        .build()
    val workManager = WorkManager.getInstance(context)
    // With KEEP, a second call while an earlier one-shot request is unfinished keeps that request,
    // so the returned flow follows it rather than a new one.
    workManager.enqueueUniqueWork(
        ApkUpdateWorker.UNIQUE_WORK_NAME_NOW,
        ExistingWorkPolicy.KEEP,
        request
    )
    // The flow emits SEARCHING until a WorkInfo exists; the update flag only appears in the output
    // data on success, so it is null in every other state.
    return workManager.getWorkInfosForUniqueWorkFlow(ApkUpdateWorker.UNIQUE_WORK_NAME_NOW)
        .map { infos ->
            // Use the most recently-submitted WorkInfo and map it.
            infos.lastOrNull()?.let { info ->
                updateCheckStateOf(
                    info.state,
                    info.outputData.keyValueMap[ApkUpdateWorker.KEY_UPDATE_FOUND] as? Boolean
                )
            } ?: UpdateCheckState.SEARCHING
        }
}

/**
 * For example, SUCCEEDED with null or false gives NO_UPDATE; only SUCCEEDED with true gives
 * UPDATE_FOUND.
 */
fun updateCheckStateOf(
    workInfoState: WorkInfo.State,
    updateFound: Boolean?,
): UpdateCheckState = when (workInfoState) {
    WorkInfo.State.ENQUEUED,
    WorkInfo.State.RUNNING,
    WorkInfo.State.BLOCKED,
        -> UpdateCheckState.SEARCHING
    WorkInfo.State.SUCCEEDED ->
        if (updateFound == true) UpdateCheckState.UPDATE_FOUND
        else UpdateCheckState.NO_UPDATE
    WorkInfo.State.FAILED,
    WorkInfo.State.CANCELLED,
        -> UpdateCheckState.FAILED
}

class ApkUpdateWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Periodic requests set no input data, so this is false for them.
     */
    private val immediate: Boolean
        get() = inputData.getBoolean(KEY_IMMEDIATE, false)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val manifest = fetchManifest()

        if (manifest == null) {
            // A manual check fails at once so its flow reaches FAILED; a scheduled check asks
            // WorkManager to retry it later.
            return@withContext if (immediate) Result.failure()
            else Result.retry()
        }

        val current = applicationContext.packageManager
            .getPackageInfo(applicationContext.packageName, 0)
            .versionCode

        if (!shouldUpdate(current, manifest)) {
            return@withContext Result.success(workDataOf(KEY_UPDATE_FOUND to false))
        }

        // Success with true is reported as soon as the download is enqueued, before it has
        // finished.
        enqueueDownload(manifest)
        Result.success(workDataOf(KEY_UPDATE_FOUND to true))
    }

    private fun deleteExistingDownload() {
        applicationContext.getExternalFilesDir(null)
            ?.listFiles { f -> f.name == APK_UPDATE_DOWNLOAD_FILE_NAME }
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
        // The destination is the app's external files directory, the same directory
        // deleteExistingDownload scans, and no system notification is shown.
        val request = DownloadManager.Request(Uri.parse(manifest.url))
            .setAllowedNetworkTypes(networkType)
            .setTitle(applicationContext.getString(R.string.apk_update_download_title))
            .setDestinationInExternalFilesDir(applicationContext, null, APK_UPDATE_DOWNLOAD_FILE_NAME)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)

        val id = applicationContext
            .getSystemService(DownloadManager::class.java)
            .enqueue(request)

        // The download id is stored together with the manifest's expected checksum.
        ApkUpdatePrefs.setPending(applicationContext, id, manifest.sha256sum)
    }

    // Returns null if the manifest could not be fetched or parsed
    private suspend fun fetchManifest(): ApkUpdateManifest? {
        return try {
            // Any exception from the request, body decoding or parsing gives null; the system
            // property replaces the built-in URL only when it is set.
            val text = getDefaultHttpClient(false, withLogging = false)
                .get(System.getProperty(MANIFEST_URL_PROPERTY) ?: MANIFEST_URL)
                .bodyAsText(Charsets.UTF_8)
            parseManifestOrNull(text)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Separate unique names keep the periodic and the one-shot check from replacing each other.
     */
    companion object {
        const val UNIQUE_WORK_NAME = "apk-update-check"
        const val UNIQUE_WORK_NAME_NOW = "apk-update-check-now"
        const val KEY_UPDATE_FOUND = "updateFound"
        const val KEY_IMMEDIATE = "immediate"
    }
}
