package net.belrivex.wallet.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.EmptyResponse
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.link.PreviewRequestArgs
import net.belrivex.wallet.link.detailsForRequest
import net.belrivex.wallet.link.previewPeerPullDebitRequest
import net.belrivex.wallet.link.previewRefundRequest
import net.belrivex.wallet.refund.RefundStatus
import net.belrivex.wallet.refund.StartRefundQueryForUriResponse
import net.belrivex.wallet.link.previewPeerPushCreditRequest
import net.belrivex.wallet.peer.PreparePeerPullDebitResponse
import net.belrivex.wallet.peer.PreparePeerPushCreditResponse
import org.json.JSONObject

@Serializable
class TransactionsResponse(val transactions: List<Transaction>)

sealed class TransactionsResult {
    class Success(val transactions: List<Transaction>) : TransactionsResult()
    class Error(val error: BelrivexErrorInfo) : TransactionsResult()
}

/** The wallet's transactions, as the core reports them. */
@Suppress("UNCHECKED_CAST")
class TransactionManager(private val api: WalletBackendApi, private val scope: CoroutineScope) {

    private val mTransactions = MutableLiveData<TransactionsResult>()
    val transactions: LiveData<TransactionsResult> = mTransactions

    private val mSelectedTransaction = MutableStateFlow<Transaction?>(null)
    /** The transaction the user looks at; it follows the core's changes while selected. */
    val selectedTransaction: StateFlow<Transaction?> = mSelectedTransaction

    /** Loads the transactions of [currency], or of all currencies. */
    fun loadTransactions(currency: String? = null) = scope.launch {
        val response = api.request("getTransactions", TransactionsResponse.serializer()) {
            if (currency != null) put("currency", currency) else this
        }
        mTransactions.value = when (response) {
            is WalletResponse.Success -> TransactionsResult.Success(response.result.transactions)
            is WalletResponse.Error -> TransactionsResult.Error(response.error)
        }
    }

    /** The transaction with [transactionId], or why it can't be had. */
    suspend fun getTransaction(transactionId: String): WalletResponse<Transaction> = detailsForRequest(
        PreviewRequestArgs(transactionId, 1) as JSONObject.() -> JSONObject,
        null, api, "getTransactionById", null, Transaction.serializer(),
    )

    /** The transaction with [transactionId], or null if the core does not know it. */
    suspend fun getTransactionById(transactionId: String): Transaction? =
        (getTransaction(transactionId) as? WalletResponse.Success)?.result

    /** Prepares accepting the push payment [uri]; the result is the id of its transaction. */
    suspend fun preparePeerPushCredit(uri: String): WalletResponse<String> = api.previewPeerPushCreditRequest(
        "preparePeerPushCredit",
        args = PreviewRequestArgs(uri, 0) as JSONObject.() -> JSONObject,
        serializer = PreparePeerPushCreditResponse.serializer(),
    ).let { if (it is WalletResponse.Success) WalletResponse.Success(it.result.transactionId) else it as WalletResponse.Error }

    /** Prepares paying the pull request [uri]; the result is the id of its transaction. */
    suspend fun preparePeerPullDebit(uri: String): WalletResponse<String> = previewPeerPullDebitRequest(
        PreviewRequestArgs(uri, 0) as JSONObject.() -> JSONObject,
        null, api, "preparePeerPullDebit", null, PreparePeerPullDebitResponse.serializer(),
    ).let { if (it is WalletResponse.Success) WalletResponse.Success(it.result.transactionId) else it as WalletResponse.Error }

    /** Accepts a prepared push payment ([incoming] true) or pays a prepared pull request. */
    suspend fun confirmPeer(transactionId: String, incoming: Boolean): BelrivexErrorInfo? {
        val operation = if (incoming) "confirmPeerPushCredit" else "confirmPeerPullDebit"
        val response = api.request(operation, EmptyResponse.serializer()) { put("transactionId", transactionId) }
        return (response as? WalletResponse.Error)?.error
    }

    /** Asks the merchant of the refund link [uri] for the refund; [onStatus] gets the outcome. */
    fun startRefund(uri: String, onStatus: (RefundStatus) -> Unit) = scope.launch {
        val response = api.previewRefundRequest(
            "startRefundQueryForUri",
            args = PreviewRequestArgs(uri, 0) as JSONObject.() -> JSONObject,
            serializer = StartRefundQueryForUriResponse.serializer(),
        )
        onStatus(
            when (response) {
                is WalletResponse.Success -> RefundStatus.Success(response.result.transactionId, response.result.amountEffective)
                is WalletResponse.Error -> RefundStatus.Error(response.error)
            }
        )
    }

    fun selectTransaction(transactionId: String) = scope.launch {
        mSelectedTransaction.value = getTransactionById(transactionId)
    }

    fun clearSelection() {
        mSelectedTransaction.value = null
    }

    /** Asks the core to abort a transaction; null means it was aborted. */
    suspend fun abortTransactionAwait(transactionId: String): BelrivexErrorInfo? =
        when (val response = api.request("abortTransaction", EmptyResponse.serializer()) { put("transactionId", transactionId) }) {
            is WalletResponse.Success -> null
            is WalletResponse.Error -> response.error
        }
}
