package net.belrivex.wallet.exchanges

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.wallet.backend.EmptyResponse
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.balances.ScopeInfo

/** An exchange the wallet knows: where its money of [currency] comes from. */
@Serializable
data class ExchangeItem(val exchangeBaseUrl: String, val currency: String, val tosStatus: String = "accepted")

@Serializable
class ExchangesResponse(val exchanges: List<ExchangeItem>)

/** The exchanges the wallet knows. */
class ExchangeManager(private val api: WalletBackendApi, private val scope: CoroutineScope) {
    private val mExchanges = MutableLiveData<List<ExchangeItem>>(emptyList())
    val exchanges: LiveData<List<ExchangeItem>> = mExchanges

    fun loadExchanges() = scope.launch {
        val response = api.request("getExchanges", ExchangesResponse.serializer())
        if (response is WalletResponse.Success) mExchanges.value = response.result.exchanges
    }

    /** Adds the exchange at [url]; the core refuses one that isn't an exchange's URL. */
    fun addExchange(url: String, onResult: (WalletResponse<EmptyResponse>) -> Unit) = scope.launch {
        onResult(api.request("addExchange", EmptyResponse.serializer()) { put("exchangeBaseUrl", url) })
        loadExchanges()
    }

    suspend fun deleteExchange(url: String) = api.request("deleteExchange", EmptyResponse.serializer()) { put("exchangeBaseUrl", url) }
        .also { loadExchanges() }

    /** The exchange of [scopeInfo]: the one at its URL, else the first of its currency. */
    fun getSpecForScopeInfo(scopeInfo: ScopeInfo): ExchangeItem? {
        val exchanges = mExchanges.value.orEmpty()
        return exchanges.find { it.exchangeBaseUrl == scopeInfo.url }
            ?: exchanges.find { it.currency == scopeInfo.currency }
    }
}
