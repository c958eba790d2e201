package net.belrivex.wallet

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.app.Activity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.net.URL
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import net.belrivex.wallet.update.ApkUpdateWorker
import net.belrivex.wallet.update.MANIFEST_URL_PROPERTY
import net.belrivex.wallet.update.UpdateServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of `./start`: launches MainActivity and runs the steps in the file that the
 * system property "start.args" names (one argument a line), as a user would. A LINK is delivered
 * as a VIEW intent (the first one starts the activity with it); "--click TEXT" taps the node with
 * that text or content description, "--type TEXT" types into the focused text field, and
 * "--pick FILE" answers the app's next request for a picture with FILE. After each step it prints the texts on screen, the intents
 * the app started and the clipboard; at the end it saves a screenshot. The system property
 * "belrivex.update.serve" names a folder for the stand-in update server.
 */
/** The port of the update server in runs: latest.json names its APK as http://127.0.0.1:8765/… */
private const val UPDATE_PORT = 8765

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRunner {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    private var scenario: ActivityScenario<MainActivity>? = null

    /** The picture that answers the app's next request for one. */
    private var pick: File? = null

    @Test
    fun run() {
        val args = System.getProperty("start.args")?.let { File(it).readLines() }.orEmpty()
        // The device's network: the update checks may run, against the update server if one is given.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val server = System.getProperty("belrivex.update.serve")?.let { UpdateServer(File(it), UPDATE_PORT) }
        server?.let { System.setProperty(MANIFEST_URL_PROPERTY, it.url("latest.json")) }
        var i = 0
        while (i < args.size) {
            val step = when (val arg = args[i]) {
                "--click" -> args[++i].also { start(null); click(it) }.let { "click $it" }
                "--type" -> args[++i].also { start(null); type(it) }.let { "type $it" }
                "--pick" -> args[++i].also { pick = File(it) }.let { "pick $it" }
                else -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setClass(app, MainActivity::class.java)
                    if (scenario == null) start(intent) else scenario!!.onActivity { it.onNewIntent(intent) }
                    "open $arg"
                }
            }
            report(step)
            i++
        }
        if (scenario == null) start(null).also { report("start") }
        println("screenshot: " + screenshot().absolutePath)
        server?.close()
    }

    private fun start(intent: Intent?) {
        if (scenario != null) return
        scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
    }

    private fun click(text: String) {
        try {
            compose.onAllNodes(hasText(text) or hasContentDescription(text)).onFirst().performClick()
        } catch (e: AssertionError) {
            println("  cannot click \"$text\": ${e.message?.lineSequence()?.first()}")
        }
    }

    /** Types into the focused text field, or else into the first one. */
    private fun type(text: String) {
        val focused = compose.onAllNodes(isFocused() and hasSetTextAction())
        val field = if (focused.fetchSemanticsNodes().isNotEmpty()) focused.onFirst() else compose.onAllNodes(hasSetTextAction()).onFirst()
        field.performTextInput(text)
    }

    /** Answers a request for a picture (the system picker's part) with [pick]. */
    private fun answerPick() {
        val file = pick ?: return
        scenario?.onActivity { activity ->
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult ?: return@onActivity
            pick = null
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    /** Waits until the screen stops changing: the wallet core answers on other threads. */
    private fun settle() {
        var last = emptyList<String>()
        var same = 0
        repeat(200) {
            answerPick()
            val checking = allowUpdateChecks()
            finishDownloads()
            compose.waitForIdle()
            val now = roots().flatMap { texts(it) }
            same = if (now == last && !checking) same + 1 else 0
            if (same == 3) return
            last = now
            Thread.sleep(50)
        }
    }

    /** The device is online: an immediate update check that is waiting may run. True while one runs. */
    private fun allowUpdateChecks(): Boolean {
        val checks = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ApkUpdateWorker.UNIQUE_WORK_NAME_NOW).get()
        for (info in checks) {
            if (info.state == WorkInfo.State.ENQUEUED) WorkManagerTestInitHelper.getTestDriver(app)?.setAllConstraintsMet(info.id)
        }
        return checks.any { !it.state.isFinished }
    }

    /** The device's download manager: fetches each download the app enqueued into its file, then tells the app. */
    private fun finishDownloads() {
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        for (id in 0L until downloads.requestCount) {
            val request = shadowOf(downloads.getRequest(id))
            if (request.status == DownloadManager.STATUS_SUCCESSFUL) continue
            File(request.destination.path!!).writeBytes(URL(request.uri.toString()).readBytes())
            request.status = DownloadManager.STATUS_SUCCESSFUL
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
    }

    private fun report(step: String) {
        settle()
        println("== $step")
        for (root in roots()) texts(root).forEach { println("  screen: $it") }
        while (true) {
            val started = shadowOf(app).nextStartedActivity ?: break
            println("  intent: " + started.toUri(Intent.URI_INTENT_SCHEME))
        }
        val clip = app.getSystemService(ClipboardManager::class.java)?.primaryClip
        if (clip != null && clip.itemCount > 0) println("  clipboard: " + clip.getItemAt(0).text)
    }

    private fun roots(): List<SemanticsNode> = compose.onAllNodes(isRoot()).fetchSemanticsNodes()

    private fun texts(node: SemanticsNode): List<String> {
        val own = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        return own + node.children.flatMap { texts(it) }
    }

    /** Draws the activity's window and then each dialog window on top into target/start/screenshot.png. */
    private fun screenshot(): File {
        val views: List<View> = roots().map { (it.root as ViewRootForTest).view.rootView }.distinct()
        val base = views.first()
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val location = IntArray(2)
        for (view in views) {
            view.getLocationOnScreen(location)
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start/screenshot.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
