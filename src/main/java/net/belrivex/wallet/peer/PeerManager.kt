package net.belrivex.wallet.peer

import kotlinx.coroutines.CoroutineScope
import net.belrivex.wallet.backend.WalletBackendApi

/** Peer payments: pushing money to and pulling money from another wallet. */
class PeerManager(private val api: WalletBackendApi, private val scope: CoroutineScope) {
    companion object
}
