/*
 * Robolectric UI tests that start MainActivity on a preloaded wallet and drive it through the tap,
 * typeInto and await helpers. They cover manual withdrawals, from entering an amount to the
 * transfer details, copying and the QR code. They also cover crediting once a bank statement shows
 * the transfer's subject, opening a pending withdrawal, and adding bank accounts and depositing to
 * them. One test points WalletCore at a temporary statement file through a system property and
 * restores it afterwards.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import net.belrivex.wallet.accounts.ibanPayto
import net.belrivex.wallet.core.WalletCore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Withdrawing from and depositing to bank accounts, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BankTest {
    /**
     * An empty compose rule, because each test launches its own activity through ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Adds an IBAN and a receiver name to the EUR exchange by text replacement. This needs WALLET
     * to contain exactly that currency ending, and every occurrence is changed.
     */
    @Before fun start() = preload(
        WALLET.replace("\"currency\": \"EUR\"}", "\"currency\": \"EUR\", \"iban\": \"DE89370400440532013000\", \"receiverName\": \"Example Exchange\"}")
    )


    @Test
    fun manualWithdrawalShowsTransferDetailsToCopy() {
        // use closes the scenario, so the clipboard is checked only after the activity is gone.
        ActivityScenario.launch(MainActivity::class.java).use {
            // The first "Withdraw" opens the screen. The second one, below, is the screen's
            // button, which is enabled only after the details have loaded.
            compose.tap("Withdraw")
            compose.typeInto("Amount", "20")
            // Waiting for the fee line ensures the details are set before the button is tapped.
            compose.await("You get 20 EUR")
            compose.tap("Withdraw")
            // After acceptance, the details screen shows the IBAN and the transfer subject.
            compose.await("DE89370400440532013000")
            compose.await("RESERVE1")
            compose.tap("Copy")
            compose.tap("Show QR code")
            // The QR node's content description includes the payto URI for the IBAN.
            compose.onNodeWithContentDescription("payto://iban/DE89370400440532013000", substring = true).assertExists()
        }
        // Copy put the IBAN itself on the clipboard.
        assertEquals("DE89370400440532013000", clipboardText())
    }

    @Test
    fun manualWithdrawalIsCreditedOnceTheTransferArrives() {
        // The statement starts as an empty array, so no transfer has arrived yet.
        val statement = File.createTempFile("bank", ".json").apply { deleteOnExit(); writeText("[]") }
        // Points the core at the temporary statement so the test controls which transfers have
        // arrived.
        System.setProperty(WalletCore.BANK_PROPERTY, statement.path)
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                compose.tap("Withdraw")
                compose.typeInto("Amount", "20")
                compose.tap("Withdraw")
                compose.await("RESERVE1")
            }
            // A transfer with the withdrawal's subject appears on the statement. After a relaunch,
            // the 50 EUR balance grows by 20 to 70.
            statement.writeText("""[{"subject": "RESERVE1"}]""")
            ActivityScenario.launch(MainActivity::class.java).use { compose.await("70 EUR") }
        } finally {
            // Clearing in finally keeps the property out of later tests even when an await fails.
            System.clearProperty(WalletCore.BANK_PROPERTY)
        }
    }

    @Test
    fun pendingWithdrawalOpensItsTransferDetails() {
        // Appends a pending withdrawal by replacing "}]}". This assumes WALLET ends its exchange
        // list that way.
        preload(WALLET.replace("}]}", """}], "transactions": [{"type": "withdrawal", "amountEffective": "EUR:20", "amountRaw": "EUR:20",
            "exchangeBaseUrl": "https://exchange.example/", "transferData": [{"type": "iban", "iban": "DE89370400440532013000",
            "receiverName": "Example Exchange", "subject": "RESERVE9"}]}]}"""))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Transactions")
            compose.tap("Withdrawal")
            compose.await("From https://exchange.example/")
            compose.tap("Bank transfer")
            compose.await("RESERVE9")
        }
    }

    /**
     * Saving without an IBAN shows an error. An IBAN typed with spaces is saved in a payto URI
     * without them and with the holder as receiver-name. Depositing 5 then shows −5 EUR.
     */
    @Test
    fun accountWithoutIbanIsRefusedAndOneWithIsListedAndTakesADeposit() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Bank accounts")
            compose.tap("Add account")
            compose.tap("Save")
            compose.await("The account has no IBAN.")
            compose.tap("OK")
            compose.typeInto("IBAN", "DE02 1203 0000 0000 2020 51")
            compose.typeInto("Account holder", "Ann")
            compose.tap("Save")
            compose.await("payto://iban/DE02120300000000202051?receiver-name=Ann")
            compose.tap("Deposit")
            compose.typeInto("Amount", "5")
            compose.tap("Deposit")
            compose.await("−5 EUR")
        }
    }

    @Test
    fun paytoLinkOpensTheDepositToItsAccount() {
        // The deposit screen shows the same URI that the link carried.
        val payto = ibanPayto("DE02100100100006820101", "Bob")
        ActivityScenario.launch<MainActivity>(viewIntent(payto)).use {
            compose.await("Deposit to a bank account")
            compose.await(payto)
        }
    }
}
