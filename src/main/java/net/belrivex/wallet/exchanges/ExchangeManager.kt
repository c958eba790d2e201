package net.belrivex.wallet.exchanges

import kotlinx.coroutines.CoroutineScope
import net.belrivex.wallet.backend.WalletBackendApi

/** The exchanges the wallet knows. */
class ExchangeManager(private val api: WalletBackendApi, private val scope: CoroutineScope)
