/*
 * Checks how the wallet reads links that are typed in or found as a QR code in a picture. These
 * tests launch MainActivity against the WALLET fixture and read the summary screen: counts of
 * links, links that can't be used, and a total. The last two tests call buildAggregate and the
 * preview requests directly on a WalletBackendApi built over the fixture, with no UI. They check
 * how own links, unusable links and mixed currencies are counted.
 */
package net.belrivex.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import kotlinx.coroutines.runBlocking
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.core.WalletCore
import net.belrivex.wallet.link.OwnUriTracker
import net.belrivex.wallet.link.PaymentPreviewer
import net.belrivex.wallet.link.buildAggregate
import net.belrivex.wallet.link.previewPeerPushCreditRequest
import net.belrivex.wallet.link.transactionRequest
import net.belrivex.wallet.link.previewWithdrawExchangeRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Scanning and entering links, from the app's start. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScanTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun start() = preload(WALLET)

    /**
     * A text field may appear only after composing, so the helper waits up to five seconds for one
     * and then types into the first.
     */
    private fun enterLinks(text: String) {
        compose.tap("Scan or enter a link")
        compose.tap("Enter link")
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
    }

    @Test
    fun enteredLinksAreSummedUpAndTheFirstOpens() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Two links separated by a newline. NONE can't be used, so the total is OFFER1's 7 EUR
            // alone.
            enterLinks("belrivex://pay-push/exchange.example/OFFER1\nbelrivex://pay-push/exchange.example/NONE")
            compose.await("Links: 2")
            compose.await("Can't be used: 1")
            compose.await("Total: 7 EUR")
            // Open goes to the usable link, a push offer whose screen offers Accept.
            compose.tap("Open")
            compose.await("Accept")
        }
    }

    @Test
    fun withdrawExchangeLinkIsUsableAndOpensItsWithdrawal() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // A withdraw-exchange link with an amount counts as usable and totals 5 CHF.
            enterLinks("belrivex://withdraw-exchange/chf.example/?amount=CHF:5")
            compose.await("Total: 5 CHF")
            assertTrue(compose.absent("Can't be used: 1"))
            compose.tap("Open")
            compose.await("https://chf.example/")
        }
    }

    @Test
    fun emptyEntryShowsNothingToOpen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // "hello" is not a link. With nothing usable, no Open button is composed.
            enterLinks("hello")
            compose.await("Not links: 1")
            assertTrue(compose.onAllNodes(hasText("Open")).fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun qrCodeInAPictureOpensItsLink() {
        // Encodes the link into a 240×240 BitMatrix, where matrix[x, y] is true for a dark module.
        val matrix = QRCodeWriter().encode("belrivex://pay-push/exchange.example/OFFER1", BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        // Copies the matrix pixel by pixel: black for set modules, white for the rest.
        for (y in 0 until 240) for (x in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File.createTempFile("qrcode", ".png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.tap("Scan or enter a link")
            compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Scan from gallery")).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasContentDescription("Scan from gallery")).onFirst().performClick()
            // No system picker runs here. The test takes the request that the app started for a
            // result, checks it is GET_CONTENT, and answers with the file's URI as if a user had
            // chosen it.
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            }
            // Dinner appears only if the picture was decoded and its link opened.
            compose.await("Dinner")
        }
    }

    @Test
    fun aggregateCountsOwnAndTotalsOnlyOneCurrency() = runBlocking {
        // A CHF pull request is added to offers so the aggregate meets two currencies.
        val previewer = PaymentPreviewer(WalletBackendApi(WalletCore(JSONObject(WALLET.replace("\"offers\": [", "\"offers\": [{\"uri\": \"belrivex://pay-pull/chf.example/R1\", \"amount\": \"CHF:2\"},")))))
        val tracker = OwnUriTracker(RuntimeEnvironment.getApplication())
        // Records MINE as the wallet's own link, under transaction t1.
        tracker.track("belrivex://pay-push/exchange.example/MINE", "t1")
        // The third link carries an ext+ prefix but still matches the tracked MINE link.
        val mixed = buildAggregate(
            listOf("belrivex://pay-push/exchange.example/OFFER1", "belrivex://pay-pull/chf.example/R1", "ext+belrivex://pay-push/exchange.example/MINE"),
            previewer, tracker,
        )!!
        // All three links count, none is unusable and one is the wallet's own, which leaves two
        // open. Those two are EUR and CHF, so there is no single total.
        assertEquals(3, mixed.total)
        assertEquals(0, mixed.unavailable)
        assertEquals(1, mixed.acceptedByMe)
        assertEquals(2, mixed.open.size)
        assertNull("two currencies have no total", mixed.totalAmount)
        // An empty list gives null rather than an empty aggregate.
        assertNull(buildAggregate(emptyList(), previewer, tracker))
    }

    @Test
    fun previewsWithoutASerializerDecodeTheirType() = runBlocking {
        val api = WalletBackendApi(WalletCore(JSONObject(WALLET)))
        // The args block puts the link under belrivexUri in the request's arguments.
        val push = api.previewPeerPushCreditRequest("preparePeerPushCredit", args = { put("belrivexUri", "belrivex://pay-push/exchange.example/OFFER1") })
        val id = (push as WalletResponse.Success).result.transactionId
        // Looking up the id that the preview returned succeeds, so the preview left a transaction
        // the core can find.
        assertTrue(api.transactionRequest("getTransactionById", args = { put("transactionId", id) }) is WalletResponse.Success)
        val withdraw = api.previewWithdrawExchangeRequest("prepareWithdrawExchange", args = { put("belrivexUri", "belrivex://withdraw-exchange/chf.example/") })
        // The host chf.example comes back as the base URL with https and a trailing slash.
        assertEquals("https://chf.example/", (withdraw as WalletResponse.Success).result.exchangeBaseUrl)
    }
}
