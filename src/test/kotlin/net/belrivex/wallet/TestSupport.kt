package net.belrivex.wallet

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import java.io.File
import net.belrivex.wallet.core.WalletCore
import org.robolectric.RuntimeEnvironment

/** Points the wallet core of the next app start at a preload file holding [json]. */
fun preload(json: String) {
    val file = File.createTempFile("preload", ".json").apply { deleteOnExit(); writeText(json) }
    System.setProperty(WalletCore.PRELOAD_PROPERTY, file.path)
}

/** Two currencies, an exchange for each, and a push payment that someone offers. */
const val WALLET = """{"balances": ["EUR:50", "CHF:20"],
 "exchanges": [{"exchangeBaseUrl": "https://exchange.example/", "currency": "EUR"},
               {"exchangeBaseUrl": "https://chf.example/", "currency": "CHF"}],
 "offers": [{"uri": "belrivex://pay-push/exchange.example/OFFER1", "amount": "EUR:7", "summary": "Dinner"}]}"""

fun viewIntent(link: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)

fun clipboardText(): String? =
    RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)?.primaryClip?.getItemAt(0)?.text?.toString()

/** Waits for [text] on screen, then taps it. */
fun ComposeTestRule.tap(text: String) {
    waitUntil(5_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    val node = onAllNodes(hasText(text)).onFirst()
    if (node.fetchSemanticsNode().let { n -> generateSequence(n.parent) { it.parent }.any { androidx.compose.ui.semantics.SemanticsActions.ScrollBy in it.config } }) {
        node.performScrollTo()
    }
    node.performClick()
}

/** Taps the text field labelled [label] and types [text] into it. */
fun ComposeTestRule.typeInto(label: String, text: String) {
    tap(label)
    onAllNodes(hasText(label)).onFirst().performTextInput(text)
}

/** Whether [text] is nowhere on screen. */
fun ComposeTestRule.absent(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

/** Waits until [text] is on screen. */
fun ComposeTestRule.await(text: String) {
    waitUntil(5_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
}
