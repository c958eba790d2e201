/*
 * Robolectric UI tests for the messenger link flows. Each test opens MainActivity with a view
 * intent for a link on a preloaded wallet of 50 EUR. Compose-send either pushes or pulls an
 * amount. Compose-refund pays a received offer back and warns on a repeat. Compose-abort cancels
 * only payments this wallet made. Results are checked through the shown balance, the clipboard and
 * whether any activity was started for the caller.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The messenger flows and opening a link, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LinkFlowsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Percent-encoded so that the whole return URI stays one query value of the links below.
     */
    private val returnUri = "signalfuergnu%3A%2F%2Fbelrivex-return"
    /**
     * Asks to send EUR:5 with a summary and a recipient hint. The colon in the amount is encoded.
     */
    private val send = "talerlink://compose-send?correlationId=c1&returnUri=$returnUri&amount=EUR%3A5&summary=Lunch&recipientHint=Bob"

    @Before fun start() = preload(WALLET)

    @Test
    fun composeSendCopiesLinkForUnverifiedCaller() {
        ActivityScenario.launch<MainActivity>(viewIntent(send)).use {
            // The caller cannot be verified, so the link goes to the clipboard instead of being
            // handed back.
            compose.await("The app that asked for this payment could not be verified, so the link was copied instead.")
            compose.tap("Send")
            // Sending 5 from 50 leaves 45.
            compose.await("45 EUR")
        }
        assertEquals("belrivex://pay-push/exchange.example/PURSE1", clipboardText())
        // No activity was started to hand the link back.
        assertNull("no handback to an unverified app", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun composeSendPullRequestsTheAmount() {
        // The same request with direction=PAY_PULL becomes a payment request instead of a send.
        ActivityScenario.launch<MainActivity>(viewIntent("$send&direction=PAY_PULL")).use {
            compose.await("Lunch")
            compose.tap("Request")
            // Waits up to 5 seconds for a pay-pull link from the same exchange on the clipboard.
            compose.waitUntil(5_000) { clipboardText()?.startsWith("belrivex://pay-pull/exchange.example/") == true }
        }
    }

    /**
     * Refunds the payment offered as OFFER1, whose summary is Dinner.
     */
    private val refund = "talerlink://compose-refund?correlationId=c2&returnUri=$returnUri" +
        "&paymentUri=belrivex%3A%2F%2Fpay-push%2Fexchange.example%2FOFFER1"

    @Test
    fun composeRefundPaysTheReceivedAmountBack() {
        ActivityScenario.launch<MainActivity>(viewIntent(refund)).use {
            compose.await("Refund of: Dinner")
            compose.tap("Send")
            // Accepting OFFER1 gives 57, so it is worth 7. Refunding it from 50 leaves 43.
            compose.await("43 EUR")
        }
        assertEquals("belrivex://pay-push/exchange.example/PURSE2", clipboardText())
    }

    @Test
    fun composeRefundOfAcceptedPaymentWarnsTheSecondTime() {
        // Accepts OFFER1 first, which takes the balance from 50 to 57, so a refund of it follows.
        ActivityScenario.launch<MainActivity>(viewIntent("belrivex://pay-push/exchange.example/OFFER1")).use { scenario ->
            compose.tap("Accept")
            compose.await("57 EUR")
            scenario.onActivity { it.onNewIntent(viewIntent(refund)) }
            compose.await("Refund of: Dinner")
            compose.tap("Send")
            // The refund of 7 takes 57 back to 50.
            compose.await("50 EUR")
            assertEquals("belrivex://pay-push/exchange.example/PURSE2", clipboardText())
            scenario.onActivity { it.onNewIntent(viewIntent(refund)) }
            // A second refund of the same payment asks for confirmation first.
            compose.await("Refund again")
        }
    }

    @Test
    fun composeAbortCancelsOwnPaymentOnly() {
        // Lists one purse this wallet made (PURSE1) and one it did not (FOREIGN).
        val abort = "talerlink://compose-abort?correlationId=c3&returnUri=$returnUri" +
            "&uri=belrivex%3A%2F%2Fpay-push%2Fexchange.example%2FPURSE1&uri=belrivex%3A%2F%2Fpay-push%2Fexchange.example%2FFOREIGN"
        ActivityScenario.launch<MainActivity>(viewIntent(send)).use { scenario ->
            compose.tap("Send")
            compose.await("45 EUR")
            scenario.onActivity { it.onNewIntent(viewIntent(abort)) }
            compose.await("Cancel this payment")
            // The foreign link is counted, not offered for cancelling.
            compose.await("Links not made by this wallet: 1")
            compose.tap("Cancel payment")
            // Cancelling PURSE1 returns the 5, taking 45 back to 50.
            compose.await("50 EUR")
        }
    }

    @Test
    fun payPushLinkOpensItsAcceptScreen() {
        // Links with the ext+belrivex scheme open the same accept screen.
        ActivityScenario.launch<MainActivity>(viewIntent("ext+belrivex://pay-push/exchange.example/OFFER1")).use {
            compose.await("Dinner")
            compose.tap("Accept")
            compose.await("57 EUR")
        }
    }
}
