package net.belrivex.wallet

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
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

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun startSchedulesUpdateCheckAndListsPreloadedBalances() {
        preload("""{"balances": ["EUR:50", "CHF:20.5"]}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("50 EUR").assertIsDisplayed()
            compose.onNodeWithText("20.5 CHF").assertIsDisplayed()
        }
        val infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork(ApkUpdateWorker.UNIQUE_WORK_NAME).get()
        assertEquals(1, infos.size)
        assertNotNull(UpdateCheckHook.checkNow)
    }
}
