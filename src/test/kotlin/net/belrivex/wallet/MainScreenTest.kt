/*
 * Drives MainActivity under Robolectric on a fixed 360×640dp screen and checks what it shows
 * through the Compose semantics tree. Before each test, preload receives a wallet fixture. The
 * tests cover paging between balances, a balance's exchange and the action list, the view mode
 * that a second launch reads back, and the tokens tab. The last test writes raw numbers into the
 * preferences file to see how WalletPrefs reads values that match no entry.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.main.WalletPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The main screen's balances, its kept view mode, and the tokens list. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {
    /**
     * createEmptyComposeRule hosts no activity of its own, so each test launches MainActivity
     * through ActivityScenario and the rule then finds that activity's composition.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A tokens object with one discount and one subscription is spliced into WALLET by replacing
     * each occurrence of "}]}", so it follows wherever that sequence appears.
     */
    @Before fun start() = preload(
        WALLET.replace("}]}", """}], "tokens": {"discounts": [{"name": "10% off", "merchant": "Bakery", "count": 2}],
            "subscriptions": [{"name": "Monthly magazine", "merchant": "Kiosk"}]}}""")
    )

    @Test
    fun pagerGoesThroughTheBalances() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.await("1 / 2")
            // "50 EUR" can match more than one node, so the swipe goes to the first one, and
            // swiping left moves the pager from page 1 to page 2.
            compose.onAllNodes(hasText("50 EUR")).onFirst().performTouchInput { swipeLeft() }
            compose.await("2 / 2")
        }
        // This is checked after the scenario closes: reaching the second page has written its
        // currency, CHF, to WalletPrefs as the scope.
        assertEquals(ScopeInfo("CHF"), WalletPrefs(RuntimeEnvironment.getApplication()).scope)
    }

    @Test
    fun balanceShowsItsExchangesAndActionButtonOffersTheActions() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("50 EUR")
            compose.await("https://exchange.example/")
            compose.tap("OK")
            // After the long click, two nodes read "Request money". The wait counts them, the last
            // one is clicked, and the screen it opens has a Subject field.
            compose.onAllNodes(hasText("Scan or enter a link")).onFirst().performTouchInput { longClick() }
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Request money")).fetchSemanticsNodes().size == 2 }
            compose.onAllNodes(hasText("Request money")).onLast().performClick()
            compose.await("Subject")
        }
    }

    @Test
    fun viewModeIsKeptAcrossStarts() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("History")
            // Choosing History removes the pager's "1 / 2" indicator, and the wait lasts until it
            // is gone.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("1 / 2")).fetchSemanticsNodes().isEmpty() }
        }
        // The second launch reads the kept view mode, so History shows at once. waitForIdle lets
        // composition finish before the test counts that no page indicator exists.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.await("History")
            compose.waitForIdle()
            assertEquals(0, compose.onAllNodes(hasText("1 / 2")).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun tokensListShowsDiscountsAndSubscriptions() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.tap("Tokens")
            compose.await("10% off")
            compose.tap("Subscriptions")
            compose.await("Monthly magazine")
        }
    }

    @Test
    fun unknownStoredNumbersReadBackAsUnrecognized() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = WalletPrefs(app)
        // With nothing stored yet, viewMode reads as ASSETS.
        assertEquals(ViewModeType.ASSETS, prefs.viewMode)
        // Writes 7, 9 and 5, which match no entry, into the same file and keys that WalletPrefs
        // reads. commit writes synchronously, so the reads below see the values.
        app.getSharedPreferences("belrivex_wallet_prefs", 0).edit().putInt("viewMode", 7).putInt("stateFilter", 9)
            .putString("scopeCurrency", "EUR").putInt("scopeType", 5).commit()
        assertEquals(ViewModeType.UNRECOGNIZED, prefs.viewMode)
        assertEquals(PrefsStateFilter.UNRECOGNIZED, prefs.stateFilter)
        // The stored scope type 5 is unknown, so the whole scope reads as null even though a
        // currency is stored beside it.
        assertNull(prefs.scope)
        // Setting a scope through the property overwrites the stored fields, and it reads back
        // equal, URL included.
        prefs.scope = ScopeInfo("CHF", "https://chf.example/")
        assertEquals(ScopeInfo("CHF", "https://chf.example/"), prefs.scope)
    }
}
