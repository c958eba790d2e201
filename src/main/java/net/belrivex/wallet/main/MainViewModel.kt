package net.belrivex.wallet.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.belrivex.wallet.WalletApp
import net.belrivex.wallet.balances.BalanceManager
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.exchanges.ExchangeManager
import net.belrivex.wallet.link.PaymentPreviewer
import net.belrivex.wallet.peer.PeerManager
import net.belrivex.wallet.transactions.TransactionManager

class MainViewModel(app: Application) : AndroidViewModel(app) {
    private val api = (app as WalletApp).backendApi

    val balanceManager = BalanceManager(api, viewModelScope)
    val transactionManager = TransactionManager(api, viewModelScope)
    val exchangeManager = ExchangeManager(api, viewModelScope)
    val peerManager = PeerManager(api, viewModelScope, exchangeManager)
    val paymentPreviewer = PaymentPreviewer(api)

    val devMode: LiveData<Boolean> = MutableLiveData(false)

    private val mSelectedScope = MutableStateFlow<ScopeInfo?>(null)
    /** The scope whose balance the user looks at. */
    val selectedScope: StateFlow<ScopeInfo?> = mSelectedScope

    fun displayScope(scope: ScopeInfo) {
        mSelectedScope.value = scope
    }

    private val mLinkToOpen = MutableStateFlow<String?>(null)
    /** A link to open (from a VIEW intent, pasted or scanned), until its screen is shown. */
    val linkToOpen: StateFlow<String?> = mLinkToOpen

    fun openLink(link: String) {
        mLinkToOpen.value = link
    }

    fun linkOpened() {
        mLinkToOpen.value = null
    }
}
