/*
 * Runs one of six no-argument actions over a pair of mutable states, chosen by classId. The
 * actions clear entered links on the scan screen, act on or dismiss a contact, or toggle or close
 * an exchange menu or dialog. Every target receives firstState and then secondState, so swapping
 * them at construction swaps their roles.
 */
package net.belrivex.wallet.scan

import androidx.compose.runtime.MutableState
import net.belrivex.wallet.contacts.ContactScreenKt
import net.belrivex.wallet.exchanges.ExchangeListScreenKt

/** Several merged lambda bodies; [classId] selects the one that runs. */
class ScanQrScreenStatePairActions(
    val classId: Int,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Values other than 0 to 4 all fall to the exchange dialog toggle.
        return when (classId) {
            0 -> ScanQrScreenKt.clearEnteredLinks(firstState, secondState)
            1 -> ContactScreenKt.onContactAction(firstState, secondState)
            2 -> ContactScreenKt.onContactDismiss(firstState, secondState)
            3 -> ExchangeListScreenKt.onExchangeMenuToggle(firstState, secondState)
            4 -> ExchangeListScreenKt.onExchangeMenuClose(firstState, secondState)
            else -> ExchangeListScreenKt.onExchangeDialogToggle(firstState, secondState)
        }
    }
}
