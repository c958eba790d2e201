/*
 * Opens MainActivity with VIEW intents for pay and pay-template links and checks the payment
 * screens against a fixture of three orders and one tip template. A refund reaches the running
 * activity as a second intent through onNewIntent. The balance returning to 50 EUR shows that the
 * paid amount came back.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Paying merchants' orders and templates, and their refunds, from the app's start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaymentTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Order o1 costs 4 EUR, o2 costs 400 EUR, more than the wallet holds, and o3 offers two
     * choices. The template fixes only the currency, so the app asks for the amount.
     */
    @Before fun start() = preload(
        WALLET.replace("}]}", """}],
         "orders": [{"uri": "belrivex://pay/shop.example/o1/", "orderId": "o1", "summary": "Beans", "amount": "EUR:4", "merchant": {"name": "Roastery"}},
                    {"uri": "belrivex://pay/shop.example/o2/", "orderId": "o2", "summary": "Machine", "amount": "EUR:400", "merchant": {"name": "Roastery"}},
                    {"uri": "belrivex://pay/shop.example/o3/", "orderId": "o3", "summary": "Box", "amount": "EUR:6", "merchant": {"name": "Roastery"},
                     "choices": [{"amount": "EUR:6", "description": "Small"}, {"amount": "EUR:9", "description": "Large"}]}],
         "templates": [{"uri": "belrivex://pay-template/shop.example/tip", "summary": "Tip", "currency": "EUR", "merchant": {"name": "Cafe"}}]}""")
    )

    @Test
    fun orderIsPaidAndRefunded() {
        ActivityScenario.launch<MainActivity>(viewIntent("belrivex://pay/shop.example/o1/")).use { scenario ->
            compose.await("Roastery")
            compose.tap("Pay 4 EUR")
            compose.await("−4 EUR")
            // The refund link names the same shop and order id as the payment. Delivering it
            // through onNewIntent keeps the same activity rather than launching another.
            scenario.onActivity { it.onNewIntent(viewIntent("belrivex://refund/shop.example/o1/")) }
            // Seeing 50 EUR again means the 4 EUR debit was returned in full.
            compose.await("50 EUR")
        }
    }

    @Test
    fun orderAboveTheBalanceCantBePaid() {
        ActivityScenario.launch<MainActivity>(viewIntent("belrivex://pay/shop.example/o2/")).use {
            compose.await("Your balance is too low to pay this order.")
            // The pay button is still shown but disabled. onFirst is used because the text may
            // match more than one node.
            compose.onAllNodes(hasText("Pay 400 EUR")).onFirst().assertIsNotEnabled()
        }
    }

    @Test
    fun templateAsksForTheAmountAndPays() {
        ActivityScenario.launch<MainActivity>(viewIntent("belrivex://pay-template/shop.example/tip")).use {
            compose.tap("Amount")
            // After the tap, the first node with the text "Amount" is the field, and it receives
            // "2", so the button offers 2 EUR.
            compose.onAllNodes(hasText("Amount")).onFirst().performTextInput("2")
            compose.tap("Continue")
            compose.tap("Pay 2 EUR")
            compose.await("−2 EUR")
        }
    }

    @Test
    fun orderWithChoicesPaysTheChosenOne() {
        ActivityScenario.launch<MainActivity>(viewIntent("belrivex://pay/shop.example/o3/")).use { scenario ->
            compose.tap("9 EUR · Large")
            compose.tap("Pay 9 EUR")
            compose.await("−9 EUR")
            // If the default 6 EUR stayed counted, the 3 EUR difference would show as fees, so
            // neither text may be on screen.
            assertTrue("no fees beside the chosen amount", compose.absent("6 EUR") && compose.absent("Fees: 3 EUR"))
            scenario.onActivity { it.onNewIntent(viewIntent("belrivex://refund/shop.example/o3/")) }
            compose.await("50 EUR")
        }
    }
}
