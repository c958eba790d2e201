/*
 * Opens each entry under More in MainActivity and checks its screen against a fixture. The fixture
 * adds a second known exchange, a taken alias, one mailbox message and donations in two years. The
 * open helper runs each test's block while its activity scenario is open, so every test starts
 * from a fresh launch.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Exchanges, contacts, alias, mailbox, donation statement and performance, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ServicesTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The donations hold one 3 EUR gift in 2024 and gifts of 10 and 5 EUR in 2025.
     */
    @Before fun start() = preload(
        WALLET.replace("}]}", """}],
         "knownExchanges": [{"exchangeBaseUrl": "https://kiosk.example/", "currency": "EUR"}],
         "takenAliases": ["bob"],
         "mailbox": [{"id": "m1", "from": "Roastery", "subject": "Your receipt", "body": "Thanks for the 4 EUR."}],
         "donations": {"2024": [{"charity": "Oxfam", "amount": "EUR:3"}],
                       "2025": [{"charity": "Red Cross", "amount": "EUR:10"}, {"charity": "Oxfam", "amount": "EUR:5"}]}}""")
    )

    /**
     * The scenario closes once block returns.
     */
    private fun open(entry: String, block: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.tap("More")
        compose.tap(entry)
        block()
    }



    @Test
    fun exchangesAreAddedByUrlAndRemoved() = open("Exchanges") {
        compose.await("https://exchange.example/")
        compose.tap("Add exchange")
        // An http URL is refused with a message that names it.
        compose.typeInto("Exchange URL", "http://kiosk.example")
        compose.tap("Add exchange")
        compose.await("http://kiosk.example is not an exchange's URL")
        // performTextReplacement swaps the field's whole content rather than appending to the
        // refused text.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("https://kiosk.example")
        compose.tap("Add exchange")
        // The accepted URL is listed with a trailing slash added.
        compose.await("https://kiosk.example/")
        compose.tap("Remove")
        compose.waitUntil(5_000) { compose.absent("https://exchange.example/") }
    }

    @Test
    fun contactIsAddedListedAndRemoved() = open("Contacts") {
        compose.typeInto("Name", "Ann")
        compose.typeInto("Alias", "ann@example")
        compose.tap("Add contact")
        compose.await("ann@example")
        compose.tap("Remove")
        compose.waitUntil(5_000) { compose.absent("ann@example") }
    }

    @Test
    fun exchangeMenuReloads() = open("Exchanges") {
        compose.onNodeWithContentDescription("Exchange menu").performClick()
        compose.tap("Reload")
        // Reload closes the menu, and the exchange list is still shown afterwards.
        compose.waitUntil(5_000) { compose.absent("Reload") }
        compose.await("https://exchange.example/")
    }

    @Test
    fun contactWithAListedAliasAsksFirst() = open("Contacts") {
        // The second pass adds an alias that is already listed, which brings up the notice below
        // instead of a second entry.
        repeat(2) {
            compose.typeInto("Name", "Ann")
            compose.typeInto("Alias", "ann@example")
            compose.tap("Add contact")
            compose.await("ann@example")
        }
        compose.await("ann@example is already a contact.")
        compose.tap("Edit")
        // Choosing Edit dismisses the notice.
        compose.waitUntil(5_000) { compose.absent("ann@example is already a contact.") }
    }

    @Test
    fun takenAliasIsRefused() = open("Register an alias") {
        // The fixture lists "bob", yet "Bob" is refused, so the check does not depend on case.
        compose.typeInto("Alias", "Bob")
        compose.tap("Register")
        compose.await("The alias Bob is taken.")
    }

    @Test
    fun mailboxOpensAMessage() = open("Mailbox") {
        compose.tap("Your receipt")
        compose.await("Thanks for the 4 EUR.")
    }

    @Test
    fun donationStatementTotalsAYear() = open("Donation statement") {
        // The screen opens on 2025, where 10 + 5 = 15 EUR. Choosing 2024 shows its single 3 EUR
        // gift.
        compose.await("Total: 15 EUR")
        compose.tap("2024")
        compose.await("Total: 3 EUR")
    }

    @Test
    fun performanceListsTheCoreTimings() = open("Performance") {
        // getBalances is listed among the timings, so the screen reports calls the wallet core has
        // already answered.
        compose.await("getBalances")
    }
}
