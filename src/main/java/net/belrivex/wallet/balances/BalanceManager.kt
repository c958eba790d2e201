/*
 * Loads the wallet's balances from the core and publishes them as LiveData. Calling loadAssets
 * sets the state to Loading at once. It then sends getBalances on the given scope and, on success,
 * writes the balances before the Success state. An error updates only the state, so balances keeps
 * its last successful list.
 */
package net.belrivex.wallet.balances

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse

/** The currency scope of a balance. */
@Serializable
data class ScopeInfo(val currency: String, val url: String? = null)

/** One balance of the wallet. */
@Serializable
data class BalanceItem(
    val scopeInfo: ScopeInfo,
    val available: Amount,
    val disablePeerPayments: Boolean = false,
)

@Serializable
class BalanceResponse(val balances: List<BalanceItem>)

sealed class BalanceState {
    object None : BalanceState()
    object Loading : BalanceState()
    class Success(val balances: List<BalanceItem>) : BalanceState()
    class Error(val error: BelrivexErrorInfo) : BalanceState()
}

class BalanceManager(private val api: WalletBackendApi, private val scope: CoroutineScope) {
    /**
     * Starts as None until the first loadAssets call.
     */
    private val mState = MutableLiveData<BalanceState>(BalanceState.None)
    val state: LiveData<BalanceState> = mState

    private val mBalances = MutableLiveData<List<BalanceItem>>(emptyList())
    val balances: LiveData<List<BalanceItem>> = mBalances

    /**
     * Each call sends a new request. LiveData.setValue must run on the main thread, so the scope
     * has to dispatch there.
     */
    fun loadAssets() {
        mState.value = BalanceState.Loading
        scope.launch {
            when (val response = api.request("getBalances", BalanceResponse.serializer())) {
                is WalletResponse.Success -> {
                    // The balances are written before the state changes, so an observer of state
                    // finds balances already current.
                    mBalances.value = response.result.balances
                    mState.value = BalanceState.Success(response.result.balances)
                }
                is WalletResponse.Error -> mState.value = BalanceState.Error(response.error)
            }
        }
    }
}
