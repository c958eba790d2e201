package net.belrivex.wallet.link

import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.CheckPeerPullCreditResult
import net.belrivex.wallet.peer.PeerManager

/**
 * Shows the selected scope, then asks the peer manager to check a pull credit
 * for the chosen amount and scope.
 */
class ComposeSendPullCreditCheck(
    private val model: MainViewModel,
    private val peerManager: PeerManager,
) {
    /**
     * Shows the scope before the check suspends, so the displayed scope is the one being checked,
     * even if the call fails.
     */
    suspend operator fun invoke(scoped: AmountScope, forceCurrency: Boolean): CheckPeerPullCreditResult {
        model.displayScope(scoped.scope)
        return peerManager.checkPeerPullCredit(scoped.amount, scoped.scope, forceCurrency)
    }
}
