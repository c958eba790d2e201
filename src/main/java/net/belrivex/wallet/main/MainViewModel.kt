package net.belrivex.wallet.main

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.belrivex.wallet.ViewModeType
import net.belrivex.wallet.WalletApp
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceManager
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.contacts.ContactManager
import net.belrivex.wallet.exchanges.ExchangeManager
import net.belrivex.wallet.link.PaymentPreviewer
import net.belrivex.wallet.peer.PeerManager
import net.belrivex.wallet.tokens.TokenManager
import net.belrivex.wallet.transactions.TransactionManager

class MainViewModel(app: Application) : AndroidViewModel(app) {
    val api = (app as WalletApp).backendApi

    val balanceManager = BalanceManager(api, viewModelScope)
    val transactionManager = TransactionManager(api, viewModelScope)
    val exchangeManager = ExchangeManager(api, viewModelScope)
    val peerManager = PeerManager(api, viewModelScope, exchangeManager, app)
    val paymentPreviewer = PaymentPreviewer(api)
    val tokenManager = TokenManager(api, viewModelScope)
    val contactManager = ContactManager(api, viewModelScope)

    val devMode: LiveData<Boolean> = MutableLiveData(false)

    /** The wallet error that the app's error dialog shows, until it is dismissed. */
    val error = mutableStateOf<BelrivexErrorInfo?>(null)

    val prefs = WalletPrefs(app)

    private val mSelectedScope = MutableStateFlow(prefs.scope)
    /** The scope whose balance the user looks at; kept across starts. */
    val selectedScope: StateFlow<ScopeInfo?> = mSelectedScope

    fun displayScope(scope: ScopeInfo) {
        mSelectedScope.value = scope
        prefs.scope = scope
    }

    private val mViewMode = MutableStateFlow(prefs.viewMode.takeIf { it != ViewModeType.UNRECOGNIZED } ?: ViewModeType.ASSETS)
    /** Whether the main screen shows the balances or the transactions; kept across starts. */
    val viewMode: StateFlow<ViewModeType> = mViewMode

    fun setViewMode(mode: ViewModeType) {
        mViewMode.value = mode
        prefs.viewMode = mode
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
