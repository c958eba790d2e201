/*
 * Checks the transaction list, the detail screen, and sending and requesting peer payments by
 * driving MainActivity against a fixture. The fixture adds an incoming pull request and two
 * transactions. The last test calls TransactionStateFilter.matches directly on transactions that
 * differ only in major state, to pin down which filters take which states.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import net.belrivex.common.Amount
import net.belrivex.common.Timestamp
import net.belrivex.wallet.transactions.TransactionMajorState
import net.belrivex.wallet.transactions.TransactionPeerPullDebit
import net.belrivex.wallet.transactions.TransactionState
import net.belrivex.wallet.transactions.TransactionStateFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The transaction list and the wallet's own peer payments, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PeerAndTransactionsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The first replace puts a 6 EUR pull request at the front of offers. The second adds a
     * finished EUR credit, Coffee, and a CHF debit, Book, that has no txState.
     */
    @Before fun start() = preload(
        WALLET.replace("\"offers\": [", "\"offers\": [{\"uri\": \"belrivex://pay-pull/exchange.example/REQ1\", \"amount\": \"EUR:6\", \"summary\": \"Tickets\"},")
            .replace("}]}", """}], "transactions": [
              {"type": "peer-push-credit", "amountEffective": "EUR:3", "txState": {"major": "Done"}, "info": {"summary": "Coffee"}},
              {"type": "peer-push-debit", "amountEffective": "CHF:4", "info": {"summary": "Book"}}]}""")
    )



    @Test
    fun listFiltersByStateAndCurrencyAndOpensDetail() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Transactions")
            compose.await("Coffee")
            compose.await("Book")
            compose.tap("Open")
            // The Open filter hides Coffee, whose state is Done.
            compose.waitUntil(5_000) { compose.absent("Coffee") }
            // Going back to All and then choosing EUR leaves Coffee and hides the CHF Book.
            compose.tap("All")
            compose.tap("EUR")
            compose.waitUntil(5_000) { compose.absent("Book") }
            compose.await("Coffee")
            compose.tap("Coffee")
            // The detail shows the credit with a plus sign and the Received label.
            compose.await("+3 EUR")
            compose.await("Received")
        }
    }

    @Test
    fun pushPaymentShowsItsLink() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Send money")
            compose.await("You can send up to 50 EUR")
            // "You can send up to 50 EUR" gives the limit, and 3 EUR stays inside it.
            compose.typeInto("Amount", "3")
            compose.typeInto("Subject", "Pizza")
            compose.tap("1 hour")
            compose.tap("Send")
            // The finished push payment shows its link, and the next step checks it still shows
            // the subject given.
            compose.await("belrivex://pay-push/exchange.example/PURSE3")
            compose.await("Pizza")
            compose.tap("Copy")
        }
        // Read after the scenario closes: Copy has put the same link on the clipboard.
        assertEquals("belrivex://pay-push/exchange.example/PURSE3", clipboardText())
    }

    @Test
    fun amountAboveTheBalanceIsRefused() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Send money")
            compose.typeInto("Amount", "80")
            // 80 EUR is more than 50 EUR, so the form refuses it while the amount is being typed,
            // before any send.
            compose.await("balance too low for EUR:80")
        }
    }

    @Test
    fun pullRequestShowsItsLink() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Request money")
            compose.typeInto("Amount", "8")
            compose.typeInto("Subject", "Rent")
            compose.tap("Request")
            compose.await("belrivex://pay-pull/exchange.example/PURSE3")
        }
    }

    @Test
    fun pullRequestOfferedIsPaid() {
        ActivityScenario.launch<MainActivity>(viewIntent("belrivex://pay-pull/exchange.example/REQ1")).use {
            compose.await("Tickets")
            compose.tap("Pay")
            // Paying the 6 EUR request leaves 50 − 6 = 44 EUR.
            compose.await("44 EUR")
        }
    }

    @Test
    fun stateFilters() {
        // Both amounts are EUR:1 and the timestamp is 0, so only the major state differs between
        // calls.
        fun tx(major: TransactionMajorState) =
            TransactionPeerPullDebit("t", TransactionState(major), Timestamp(0), Amount.fromJSONString("EUR:1"), Amount.fromJSONString("EUR:1"))
        // Expired counts as final, while Aborted is neither nonfinal nor done.
        assertTrue(TransactionStateFilter.FINAL.matches(tx(TransactionMajorState.Expired)))
        assertFalse(TransactionStateFilter.NONFINAL.matches(tx(TransactionMajorState.Aborted)))
        assertTrue(TransactionStateFilter.NONFINAL.matches(tx(TransactionMajorState.Dialog)))
        assertFalse(TransactionStateFilter.DONE.matches(tx(TransactionMajorState.Aborted)))
        // Done matches exactly ALL, FINAL and DONE, and every other filter rejects it.
        assertEquals(
            setOf(TransactionStateFilter.ALL, TransactionStateFilter.FINAL, TransactionStateFilter.DONE),
            TransactionStateFilter.entries.filter { it.matches(tx(TransactionMajorState.Done)) }.toSet(),
        )
    }
}
