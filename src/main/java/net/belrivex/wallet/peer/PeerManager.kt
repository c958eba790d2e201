package net.belrivex.wallet.peer

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.common.Timestamp
import net.belrivex.wallet.R
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.exchanges.ExchangeItem
import net.belrivex.wallet.exchanges.ExchangeManager
import org.json.JSONObject

/** Where an outgoing peer payment stands. */
sealed class OutgoingState
object OutgoingIntro : OutgoingState()
object OutgoingChecking : OutgoingState()
class OutgoingChecked(val amountRaw: Amount, val amountEffective: Amount, val exchangeBaseUrl: String) : OutgoingState()
object OutgoingCreating : OutgoingState()
class OutgoingResponse(val transactionId: String) : OutgoingState()
class OutgoingError(val info: BelrivexErrorInfo) : OutgoingState()

@Serializable
class CheckPeerPushDebitResponse(val exchangeBaseUrl: String, val amountRaw: Amount, val amountEffective: Amount)

@Serializable
class CheckPeerPullCreditResponse(val exchangeBaseUrl: String, val amountRaw: Amount, val amountEffective: Amount)

/** What a pull payment would bring in; [error] is set when it can't be made. */
class CheckPeerPullCreditResult(
    val exchangeBaseUrl: String?,
    val amountRaw: Amount?,
    val amountEffective: Amount?,
    val tosStatus: String?,
    val error: BelrivexErrorInfo? = null,
)

@Serializable
class InitiatePeerResponse(val transactionId: String)

/** The most that a push payment of one currency can send. */
@Serializable
class GetMaxPeerPushDebitAmountResponse(val rawAmount: Amount, val effectiveAmount: Amount)

/** Peer payments: pushing money to and pulling money from another wallet. */
class PeerManager(
    private val api: WalletBackendApi,
    private val scope: CoroutineScope,
    private val exchangeManager: ExchangeManager,
    private val context: Context,
) {
    private val mPushState = MutableStateFlow<OutgoingState>(OutgoingIntro)
    val pushState: StateFlow<OutgoingState> = mPushState

    private val mPullState = MutableStateFlow<OutgoingState>(OutgoingIntro)
    val pullState: StateFlow<OutgoingState> = mPullState

    private val mGroupPushState = MutableStateFlow<List<OutgoingState>>(emptyList())
    /** One state for each payment of a group push, in the order they were made. */
    val groupPushState: StateFlow<List<OutgoingState>> = mGroupPushState

    private val mGroupPullState = MutableStateFlow<List<OutgoingState>>(emptyList())
    val groupPullState: StateFlow<List<OutgoingState>> = mGroupPullState

    fun resetPushPayment() { mPushState.value = OutgoingIntro }
    fun resetPullPayment() { mPullState.value = OutgoingIntro }
    fun resetGroupPushState() { mGroupPushState.value = emptyList() }
    fun resetGroupPullState() { mGroupPullState.value = emptyList() }

    /** Asks the core what pushing [amount] would cost; [exchangeBaseUrl] may name the exchange. */
    fun checkPeerPushFees(amount: Amount, exchangeBaseUrl: String?, scopeInfo: ScopeInfo) {
        mPushState.value = OutgoingChecking
        scope.launch {
            val response = api.request("checkPeerPushDebit", CheckPeerPushDebitResponse.serializer()) {
                PeerManagerTwoCaptureLambdas(0, scopeInfo, amount)(this)
                if (exchangeBaseUrl != null) put("exchangeBaseUrl", exchangeBaseUrl) else this
            }
            mPushState.value = when (response) {
                is WalletResponse.Success -> response.result.let { OutgoingChecked(it.amountRaw, it.amountEffective, it.exchangeBaseUrl) }
                is WalletResponse.Error -> OutgoingError(response.error)
            }
        }
    }

    fun initiatePeerPushDebit(amount: Amount, summary: String, expirationMillis: Long, scopeInfo: ScopeInfo) {
        mPushState.value = OutgoingCreating
        scope.launch { mPushState.value = pushDebit(amount, summary, expirationMillis, scopeInfo) }
    }

    /** Makes [count] push payments of [amount] each, one after another. */
    fun initiateGroupPushDebit(amount: Amount, summary: String, expirationMillis: Long, scopeInfo: ScopeInfo, count: Int) {
        mGroupPushState.value = emptyList()
        scope.launch {
            repeat(count) { mGroupPushState.value += pushDebit(amount, summary, expirationMillis, scopeInfo) }
        }
    }

    private suspend fun pushDebit(amount: Amount, summary: String, expirationMillis: Long, scopeInfo: ScopeInfo): OutgoingState {
        val expiration = Timestamp(expirationMillis)
        val response = api.request("initiatePeerPushDebit", InitiatePeerResponse.serializer()) {
            PeerManagerFourCaptureLambdas(scopeInfo, amount, summary, expiration, 0)(this) as JSONObject
        }
        return outgoing(response)
    }

    /** The most that a push payment in [currency] can send, or null if the core can't tell. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getMaxPeerPushDebitAmount(currency: String): Amount? {
        val max = Ref.ObjectRef<Amount?>()
        val response = api.request(
            "getMaxPeerPushDebitAmount", GetMaxPeerPushDebitAmountResponse.serializer(),
            PeerManagerStringCallback(currency, 2) as JSONObject.() -> JSONObject,
        )
        if (response is WalletResponse.Success) PeerManagerRefCallback(4, max)(response.result)
        return max.element
    }

    suspend fun checkPeerPullCredit(amount: Amount, scopeInfo: ScopeInfo, forceCurrency: Boolean): CheckPeerPullCreditResult {
        val exchange = exchangeFor(scopeInfo, forceCurrency)
            ?: return CheckPeerPullCreditResult(null, null, null, null, noExchange(scopeInfo))
        val res = Ref.ObjectRef<CheckPeerPullCreditResult>()
        val response = api.checkPeerPullCreditRequest(
            { put("amount", amount.toJSONString()).put("exchangeBaseUrl", exchange.exchangeBaseUrl) },
            null, "checkPeerPullCredit", null, CheckPeerPullCreditResponse.serializer(),
        )
        when (response) {
            is WalletResponse.Success -> CheckPeerPullCreditResultSetter(res, exchange)(response.result)
            is WalletResponse.Error -> res.element = CheckPeerPullCreditResult(null, null, null, exchange.tosStatus, response.error)
        }
        return res.element
    }

    fun initiatePeerPullCredit(amount: Amount, summary: String, expirationMillis: Long, exchangeBaseUrl: String) {
        mPullState.value = OutgoingCreating
        scope.launch { mPullState.value = pullCredit(amount, summary, expirationMillis, exchangeBaseUrl) }
    }

    private suspend fun pullCredit(amount: Amount, summary: String, expirationMillis: Long, exchangeBaseUrl: String): OutgoingState {
        val expiration = Timestamp(expirationMillis)
        val response = api.request("initiatePeerPullCredit", InitiatePeerResponse.serializer()) {
            PeerManagerFourCaptureLambdas(exchangeBaseUrl, amount, summary, expiration)(this) as JSONObject
        }
        return outgoing(response)
    }

    private fun outgoing(response: WalletResponse<InitiatePeerResponse>): OutgoingState = when (response) {
        is WalletResponse.Success -> OutgoingResponse(response.result.transactionId)
        is WalletResponse.Error -> OutgoingError(response.error)
    }

    private fun exchangeFor(scopeInfo: ScopeInfo, forceCurrency: Boolean): ExchangeItem? =
        if (forceCurrency) exchangeManager.getSpecForScopeInfo(ScopeInfo(scopeInfo.currency))
        else exchangeManager.getSpecForScopeInfo(scopeInfo)

    private fun noExchange(scopeInfo: ScopeInfo) =
        BelrivexErrorInfo.makeCustomError(context.getString(R.string.outgoing_pull_no_exchange, scopeInfo.currency))

    @Suppress("UNCHECKED_CAST")
    companion object {
        /** Keeps the id of a prepared pull debit in [ref]. */
        fun onPeerPullDebitResponse(ref: Ref.ObjectRef<*>, json: JSONObject): Any? {
            (ref as Ref.ObjectRef<Any?>).element = json.getString("transactionId")
            return Unit
        }

        /** Keeps a failed pull request's error in [ref]. */
        fun onPeerPullCreditError(ref: Ref.ObjectRef<*>, error: BelrivexErrorInfo): Any? {
            (ref as Ref.ObjectRef<Any?>).element = OutgoingError(error)
            return Unit
        }

        /** Keeps a made pull request's transaction in [ref]. */
        fun onAcceptPeerPullCreditResponse(ref: Ref.ObjectRef<*>, json: JSONObject): Any? {
            (ref as Ref.ObjectRef<Any?>).element = OutgoingResponse(json.getString("transactionId"))
            return Unit
        }

        /** Keeps the most a push payment can send in [ref]. */
        fun onMaxPeerPushDebitAmountResponse(ref: Ref.ObjectRef<*>, response: GetMaxPeerPushDebitAmountResponse): Any? {
            (ref as Ref.ObjectRef<Any?>).element = response.effectiveAmount
            return Unit
        }

        /** The request of a pull payment at the exchange [value]. */
        fun onInitiatePeerPullCredit(value: String, json: JSONObject): Any? = json.put("exchangeBaseUrl", value)

        /** The request of the most a pull request at the exchange [value] can ask for. */
        fun onGetMaxPeerPullAmount(value: String, json: JSONObject): Any? = json.put("exchangeBaseUrl", value)

        /** The request of the most a push payment in the currency [value] can send. */
        fun onGetMaxPeerPushAmount(value: String, json: JSONObject): Any? = json.put("currency", value)

        /** The request of a push payment in the currency [value]. */
        fun onInitiatePeerPushDebit(value: String, json: JSONObject): Any? = json.put("currency", value)

        /** The request of a fee check: the amount and its scope. */
        fun checkPeerPushDebitRequest(scope: ScopeInfo, amount: Amount, json: JSONObject): Any? =
            json.put("amount", amount.toJSONString()).put("currency", scope.currency)

        /** The request of a push payment: amount, scope, summary and expiry. */
        fun initiatePeerPushDebitRequest(scope: ScopeInfo, amount: Amount, summary: String, expiration: Timestamp, json: JSONObject): Any? =
            checkPeerPushDebitRequest(scope, amount, json).let {
                json.put("partialContractTerms", JSONObject().put("summary", summary).put("amount", amount.toJSONString())
                    .put("purse_expiration", expiration.ms))
            }

        /** The request of a pull payment: the exchange, amount, summary and expiry. */
        fun initiatePeerPullCreditRequest(exchangeBaseUrl: String, amount: Amount, summary: String, expiration: Timestamp, json: JSONObject): Any? =
            json.put("exchangeBaseUrl", exchangeBaseUrl)
                .put("partialContractTerms", JSONObject().put("summary", summary).put("amount", amount.toJSONString())
                    .put("purse_expiration", expiration.ms))
    }
}
