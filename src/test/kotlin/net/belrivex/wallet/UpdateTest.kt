/*
 * Runs the app's update check against a local UpdateServer, which serves a small APK and a
 * latest.json manifest from a temporary folder; MANIFEST_URL_PROPERTY tells the app where the
 * manifest is. Most scenarios launch MainActivity on a compose-send link, which enqueues an
 * immediate check. The test then releases that check in a synchronous test WorkManager and waits
 * for the hint text it leads to. Afterwards the tests inspect ApkUpdatePrefs for the pending
 * download id and sum, the shadow DownloadManager, and the scheduled worker's result. The last
 * test calls onApkDownloadComplete directly.
 */
package net.belrivex.wallet

import android.app.DownloadManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.testing.TestListenableWorkerBuilder
import java.io.File
import kotlinx.coroutines.runBlocking
import net.belrivex.wallet.update.APK_UPDATE_DOWNLOAD_FILE_NAME
import net.belrivex.wallet.update.ApkUpdatePrefs
import net.belrivex.wallet.update.ApkUpdateWorker
import net.belrivex.wallet.update.MANIFEST_URL_PROPERTY
import net.belrivex.wallet.update.UpdateServer
import net.belrivex.wallet.update.onApkDownloadComplete
import net.belrivex.wallet.update.sha256Hex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's update check against the stand-in update server. */
@RunWith(AndroidJUnit4::class)
class UpdateTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private var server: UpdateServer? = null

    /**
     * Runs after every test, so a manifest URL cannot carry over into the next one. The server
     * stays null in the test that never calls serve.
     */
    @After fun stop() { server?.close(); System.clearProperty(MANIFEST_URL_PROPERTY) }

    /** Serves an APK and a manifest of [versionCode] with the APK's sum, or [sum] if given. */
    private fun serve(versionCode: Int, sum: String? = null) {
        val apk = folder.newFile("wallet.apk").apply { writeText("new wallet") }
        server = UpdateServer(folder.root)
        // The manifest's url points at the APK on the same server. Its sum is the APK's real
        // SHA-256 unless [sum] overrides it.
        folder.newFile("latest.json").writeText(
            """{"versionCode": $versionCode, "url": "${server!!.url("wallet.apk")}", "sha256sum": "${sum ?: sha256Hex(apk)}"}"""
        )
        System.setProperty(MANIFEST_URL_PROPERTY, server!!.url("latest.json"))
    }

    /**
     * The unverified compose-send screen shows the immediate check's state in its hint. The test
     * WorkManager stands for the device's network: it says when the check may run.
     */
    private fun hintShows(state: String) {
        preload(WALLET)
        // With a SynchronousExecutor, enqueued work runs on the calling thread, so the check
        // finishes as soon as its constraints are met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The amount is percent-encoded: EUR%3A5 decodes to EUR:5, and the return URI is encoded
        // the same way.
        val send = "talerlink://compose-send?correlationId=c1&returnUri=signalfuergnu%3A%2F%2Fbelrivex-return&amount=EUR%3A5"
        ActivityScenario.launch<MainActivity>(viewIntent(send)).use {
            val checks = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(ApkUpdateWorker.UNIQUE_WORK_NAME_NOW).get() }
            // The immediate check only exists once the screen has opened, so the test waits for it
            // first. single() then requires exactly one such work before its constraints are
            // marked as met.
            compose.waitUntil(5_000) { checks().isNotEmpty() }
            WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(checks().single().id)
            // The longer timeout leaves room for the real HTTP round trip to the local server, or
            // for the failed connect.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText(state)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun newerVersionIsFoundAndDownloaded() {
        // One above the build's own version code counts as newer.
        serve(BuildConfig.VERSION_CODE + 1)
        hintShows("An update was found")
        // The pending entry pairs the DownloadManager id with the expected sum; !! fails the test
        // when nothing is pending.
        val (id, sum) = ApkUpdatePrefs.getPending(app)!!
        assertEquals(sha256Hex(File(folder.root, "wallet.apk")), sum)
        // The shadow DownloadManager holds a request under that id, so the download was really
        // enqueued.
        assertNotNull(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id))
    }

    @Test
    fun sameVersionIsNoUpdate() {
        // An equal version code is not newer, so nothing is left pending.
        serve(BuildConfig.VERSION_CODE)
        hintShows("No update available")
        assertNull(ApkUpdatePrefs.getPending(app))
    }

    @Test
    fun unreachableServerFailsNowAndRetriesLater() {
        // Nothing normally listens on port 1 of the loopback address, so fetching the manifest
        // fails.
        System.setProperty(MANIFEST_URL_PROPERTY, "http://127.0.0.1:1/latest.json")
        hintShows("Update check failed")
        // A worker built directly, outside WorkManager, runs the scheduled check. A failed fetch
        // yields retry rather than failure, so later scheduled runs try again.
        val scheduled = TestListenableWorkerBuilder<ApkUpdateWorker>(app).build()
        assertEquals(ListenableWorker.Result.retry(), runBlocking { scheduled.doWork() })
    }

    @Test
    fun onlyADownloadWithTheRightSumIsOffered() {
        // The file sits where the download is stored, under the same name, and its content does
        // not match the sum recorded next.
        val file = File(app.getExternalFilesDir(null), APK_UPDATE_DOWNLOAD_FILE_NAME).apply { writeText("tampered") }
        ApkUpdatePrefs.setPending(app, 7, "00")
        // A sum mismatch returns false, deletes the file, starts no installer and clears the
        // pending entry.
        assertFalse(onApkDownloadComplete(app, 7))
        assertFalse(file.exists())
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(ApkUpdatePrefs.getPending(app))

        // The file is rewritten and recorded with its real sum under id 8. A completion for id 9
        // returns false and leaves the entry in place, which is why id 8 still succeeds
        // afterwards.
        file.writeText("new wallet")
        ApkUpdatePrefs.setPending(app, 8, sha256Hex(file))
        assertFalse("another download", onApkDownloadComplete(app, 9))
        assertTrue(onApkDownloadComplete(app, 8))
        // Success starts an activity with the APK MIME type, that is, the install intent for the
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }
}
