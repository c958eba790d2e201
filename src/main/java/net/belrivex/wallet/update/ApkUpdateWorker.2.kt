package net.belrivex.wallet.update

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.belrivex.wallet.link.UpdateCheckState

private const val MANIFEST_URL =
    "https://updates.example/android/org.example.wallet.fdroid/latest.json"

const val APK_UPDATE_DOWNLOAD_FILE_NAME = "belrivex-update.apk"

fun scheduleApkUpdateCheck(context: Context) {
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    val check = PeriodicWorkRequestBuilder<ApkUpdateWorker>(1, TimeUnit.DAYS)
        .setConstraints(constraints).build()
    // KEEP keeps an existing schedule, so calling this on every start does not restart the one-day
    // interval.
    WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork("apk-update-check", ExistingPeriodicWorkPolicy.KEEP, check)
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
        .setInputData(workDataOf("immediate" to true))
        .build()
    val workManager = WorkManager.getInstance(context)
    // KEEP leaves an already pending or running check in place and drops this request, so the
    // returned flow then follows that earlier check.
    workManager.enqueueUniqueWork(
        "apk-update-check-now",
        ExistingWorkPolicy.KEEP,
        request
    )
    // Before any WorkInfo exists, the list is empty and SEARCHING is emitted.
    return workManager.getWorkInfosForUniqueWorkFlow("apk-update-check-now")
        .map { infos ->
            // Use the most recently-submitted WorkInfo and map it.
            infos.lastOrNull()?.let { info ->
                updateCheckStateOf(
                    info.state,
                    info.outputData.keyValueMap["updateFound"] as? Boolean
                )
            } ?: UpdateCheckState.SEARCHING
        }
}

fun updateCheckStateOf(
    workInfoState: WorkInfo.State,
    updateFound: Boolean?,
): UpdateCheckState = when (workInfoState) {
    // Work that has not yet finished is still reported as searching.
    WorkInfo.State.ENQUEUED,
    WorkInfo.State.RUNNING,
    WorkInfo.State.BLOCKED,
        -> UpdateCheckState.SEARCHING
    // A missing or non-Boolean "updateFound" output counts as no update.
    WorkInfo.State.SUCCEEDED ->
        if (updateFound == true) UpdateCheckState.UPDATE_FOUND
        else UpdateCheckState.NO_UPDATE
    WorkInfo.State.FAILED,
    WorkInfo.State.CANCELLED,
        -> UpdateCheckState.FAILED
}
