/*
 * Robolectric tests of the rules behind the messenger flows. They check how linkDestination maps
 * link forms to destinations, the abort outcome for each state and result, the limits on abort
 * lists and hints, which return URIs may receive a handback, and how callback parameters and sent
 * refunds are read and stored.
 */
package net.belrivex.wallet

import androidx.test.ext.junit.runners.AndroidJUnit4
import net.belrivex.wallet.link.AbortOutcome
import net.belrivex.wallet.link.BelrivexHttpsLink
import net.belrivex.wallet.link.ComposeAbortRequest
import net.belrivex.wallet.link.ReturnCallbackParams
import net.belrivex.wallet.link.ReturnIntentSender
import net.belrivex.wallet.link.SentRefundStore
import net.belrivex.wallet.link.linkDestination
import net.belrivex.wallet.transactions.TransactionMajorState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The rules the messenger flows rest on. */
@RunWith(AndroidJUnit4::class)
class LinkRulesTest {

    @Test
    fun linksRouteToTheirScreens() {
        // talerlink peer links are rewritten to the belrivex scheme, keeping their query.
        val peer = linkDestination("talerlink://pay-pull/exchange.example/X1?recipientHint=Bob") as WalletDestination.HandleUri
        assertEquals("belrivex://pay-pull/exchange.example/X1?recipientHint=Bob", peer.uri)
        // An https-wrapped link is unwrapped to the link inside it.
        val wrapped = linkDestination(BelrivexHttpsLink.wrap("belrivex://pay-push/exchange.example/X2")) as WalletDestination.HandleUri
        assertEquals("belrivex://pay-push/exchange.example/X2", wrapped.uri)
        // The scheme is matched case-insensitively and comes out as belrivex.
        assertEquals("belrivex://pay-push/e/X3", (linkDestination("EXT+BELRIVEX://pay-push/e/X3") as WalletDestination.HandleUri).uri)
        // https links on any other host are not routed.
        assertNull(linkDestination("https://elsewhere.example/link#pay-push/e/X"))
        // A compose request without returnUri is refused.
        assertNull("a request without its return URI", linkDestination("talerlink://compose-send?correlationId=c1"))
        // isGroup accepts "TRUE", and the control character before "Team" is stripped from the
        // hint.
        val send = linkDestination("talerlink://compose-send?returnUri=a%3A%2F%2Fb&correlationId=c1&direction=PAY_PULL&isGroup=TRUE&recipientHint=%07Team")
            as WalletDestination.ComposeSend
        assertEquals("PAY_PULL", send.direction)
        assertTrue(send.isGroup)
        assertEquals("Team", send.recipientHint)
        // URIs are trimmed and duplicates dropped, in order: " u1", "u1", "u2" give u1 and u2.
        val abort = linkDestination("talerlink://compose-abort?returnUri=a%3A%2F%2Fb&correlationId=c2&uri=%20u1&uri=u1&uri=u2")
            as WalletDestination.ComposeAbort
        assertEquals(listOf("u1", "u2"), abort.uris)
    }

    @Test
    fun abortOutcomes() {
        // Done with true is ABORTED, and so is Aborting with false. A null state gives NOT_OWN
        // with null and FAILED with false. Done with null is ALREADY_CLAIMED, and Expired with
        // false is EXPIRED. Pending gives DECLINED with null and FAILED with false.
        assertEquals(AbortOutcome.ABORTED, ComposeAbortRequest.outcome(TransactionMajorState.Done, true))
        assertEquals(AbortOutcome.NOT_OWN, ComposeAbortRequest.outcome(null, null))
        assertEquals(AbortOutcome.FAILED, ComposeAbortRequest.outcome(null, false))
        assertEquals(AbortOutcome.ABORTED, ComposeAbortRequest.outcome(TransactionMajorState.Aborting, false))
        assertEquals(AbortOutcome.ALREADY_CLAIMED, ComposeAbortRequest.outcome(TransactionMajorState.Done, null))
        assertEquals(AbortOutcome.EXPIRED, ComposeAbortRequest.outcome(TransactionMajorState.Expired, false))
        assertEquals(AbortOutcome.DECLINED, ComposeAbortRequest.outcome(TransactionMajorState.Pending, null))
        assertEquals(AbortOutcome.FAILED, ComposeAbortRequest.outcome(TransactionMajorState.Pending, false))
        // The result value is the URI, a bar, then the outcome in lower case.
        assertEquals("u|already_claimed", ComposeAbortRequest.resultValue("u", AbortOutcome.ALREADY_CLAIMED))
    }

    @Test
    fun onlyPeerLinksWithinTheCapAreProcessed() {
        // 33 pay-push links followed by one pay link, 34 in all.
        val uris = List(33) { "belrivex://pay-push/e/$it" } + "belrivex://pay/e/o"
        // For this list 31 is accepted, while 32 and -1 are refused. A list holding only the pay
        // link is refused at 0.
        assertTrue(ComposeAbortRequest.isProcessable(uris, 31))
        assertFalse(ComposeAbortRequest.isProcessable(uris, 32))
        assertFalse(ComposeAbortRequest.isProcessable(listOf("belrivex://pay/e/o"), 0))
        assertFalse(ComposeAbortRequest.isProcessable(uris, -1))
        // Control characters and surrounding spaces are removed. A hint with nothing left gives
        // null, and a long one is cut to 80 characters.
        assertEquals("Bob", ComposeAbortRequest.sanitizeHint("\u0000 Bob \n"))
        assertNull(ComposeAbortRequest.sanitizeHint("\u0007"))
        assertEquals(80, ComposeAbortRequest.sanitizeHint("x".repeat(100))!!.length)
    }

    @Test
    fun handbackGoesOnlyToPinnedCallers() {
        val pinned = "90567a0ab652f227d22898ee45423413d36f3699df6d81712c1642f780892415"
        // A target is returned only when the lambda yields the pinned string. A different value or
        // null gives no target.
        assertNotNull(ReturnIntentSender.verifiedTarget("signalfuergnu://belrivex-return") { pinned })
        assertNull(ReturnIntentSender.verifiedTarget("signalfuergnu://belrivex-return") { "00" })
        assertNull(ReturnIntentSender.verifiedTarget("signalfuergnu://belrivex-return") { null })
        // A path or user info in the return URI, or another scheme, gives no target.
        assertNull(ReturnIntentSender.targetFor("signalfuergnu://belrivex-return/path"))
        assertNull(ReturnIntentSender.targetFor("signalfuergnu://user@belrivex-return"))
        assertNull(ReturnIntentSender.targetFor("other://belrivex-return"))
        val uri = ReturnIntentSender.openUri("talermost", List(40) { "h$it" })
        // 40 hashes are capped at 32 uriHash parameters.
        assertEquals(32, uri.getQueryParameters("uriHash").size)
    }

    @Test
    fun callbackParamsAndRefundRecords() {
        // Returns the correlation id paired with the decoded return URI. A blank correlation id
        // gives null.
        assertEquals("42" to "a:b", ReturnCallbackParams.extract("x://y?returnUri=a%3Ab&correlationId=42"))
        assertNull(ReturnCallbackParams.extract("x://y?returnUri=a%3Ab&correlationId=%20"))
        // isGroup is read case-insensitively, and an app name made only of a control character
        // becomes null.
        val contact = ReturnCallbackParams.contact("x://y?recipientHint=Ann&isGroup=True&senderAppName=%00")!!
        assertTrue(contact.isGroup)
        assertNull(contact.senderAppName)
        val store = SentRefundStore(RuntimeEnvironment.getApplication())
        store.record("tx1", "r1", 42)
        // An entry keeps the sent time it was recorded with, and an unknown transaction has no
        // entry.
        assertEquals(42L, store.entryFor("tx1")!!.sentAtMillis)
        assertNull(store.entryFor("tx2"))
    }
}
