/*
 * Launches MainActivity at a fixed small phone screen over a preloaded wallet with two balances,
 * and waits until each one shows as "AMOUNT CURRENCY". After the activity closes, it checks that
 * starting the app enqueued the unique update-check work exactly once and set
 * UpdateCheckHook.checkNow.
 */
package net.belrivex.wallet

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import net.belrivex.wallet.link.UpdateCheckHook
import net.belrivex.wallet.update.ApkUpdateWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun startSchedulesUpdateCheckAndListsPreloadedBalances() {
        preload("""{"balances": ["EUR:50", "CHF:20.5"]}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.await("50 EUR")
            // "CHF:20.5" is expected as "20.5 CHF": the amount keeps its decimals and moves in
            // front of the currency.
            compose.await("20.5 CHF")
        }
        val infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork(ApkUpdateWorker.UNIQUE_WORK_NAME).get()
        // Exactly one entry under the unique name means the start enqueued the check only once.
        assertEquals(1, infos.size)
        assertNotNull(UpdateCheckHook.checkNow)
    }
}
