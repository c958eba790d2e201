package net.belrivex.wallet.transactions

import kotlinx.coroutines.CoroutineScope
import net.belrivex.wallet.backend.WalletBackendApi

/** The wallet's transactions, as the core reports them. */
class TransactionManager(private val api: WalletBackendApi, private val scope: CoroutineScope)
