package net.belrivex.wallet.link

import net.belrivex.common.Amount
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.payment.PreparePayV2Response
import net.belrivex.wallet.peer.PreparePeerPullDebitResponse
import net.belrivex.wallet.peer.PreparePeerPushCreditResponse
import net.belrivex.wallet.refund.StartRefundQueryForUriResponse
import net.belrivex.wallet.withdraw.WithdrawExchangeResponse
import org.json.JSONObject

/** What a link would do: its kind, amount and summary, or why it can't be used. */
class PaymentPreviewResult(
    val kind: BelrivexUriKind,
    val amount: Amount?,
    val summary: String?,
    val error: BelrivexErrorInfo?,
) {
    val available: Boolean get() = error == null
}

/** Asks the wallet core what each link would do, without paying or accepting anything. */
@Suppress("UNCHECKED_CAST")
class PaymentPreviewer(private val api: WalletBackendApi) {

    /** The preview of [uri], or null for a link that is not a payment. */
    suspend fun preview(uri: String): PaymentPreviewResult? {
        val kind = BelrivexUriParser.classify(uri)
        val args = PreviewRequestArgs(BelrivexUriParser.normalize(uri), 0) as JSONObject.() -> JSONObject
        return when (kind) {
            BelrivexUriKind.PAY_PUSH -> result(kind, api.previewPeerPushCreditRequest(
                "preparePeerPushCredit", args = args, serializer = PreparePeerPushCreditResponse.serializer(),
            )) { it.amountEffective to it.contractTerms.summary }
            BelrivexUriKind.PAY_PULL -> result(kind, previewPeerPullDebitRequest(
                args, null, api, "preparePeerPullDebit", null, PreparePeerPullDebitResponse.serializer(),
            )) { it.amountEffective to it.contractTerms.summary }
            BelrivexUriKind.PAY -> result(kind, previewPayRequest(
                args, null, api, "preparePayForUri", null, PreparePayV2Response.serializer(),
            )) { (it.amountEffective ?: it.contractTerms?.amount) to it.contractTerms?.summary }
            BelrivexUriKind.REFUND -> result(kind, api.previewRefundRequest(
                "startRefundQueryForUri", args = args, serializer = StartRefundQueryForUriResponse.serializer(),
            )) { it.amountEffective to null }
            BelrivexUriKind.WITHDRAW_EXCHANGE -> result(kind, api.previewWithdrawExchangeRequest(
                "prepareWithdrawExchange", args = args, serializer = WithdrawExchangeResponse.serializer(),
            )) { it.amount to it.exchangeBaseUrl }
            else -> null
        }
    }

    private fun <T> result(kind: BelrivexUriKind, response: WalletResponse<T>, details: (T) -> Pair<Amount?, String?>) =
        when (response) {
            is WalletResponse.Success -> details(response.result).let { (amount, summary) -> PaymentPreviewResult(kind, amount, summary, null) }
            is WalletResponse.Error -> PaymentPreviewResult(kind, null, null, response.error)
        }
}

/**
 * The summary of several links: how many there are, how many can't be used, how many are the
 * wallet's own, the others that are open, and their total when they share one currency. Null
 * when there are no links.
 */
suspend fun buildAggregate(found: List<String>, previewer: PaymentPreviewer, ownUriChecker: OwnUriTracker): MultiUriAggregate? {
    if (found.isEmpty()) return null
    val shares = found.map { uri ->
        val own = ownUriChecker.transactionIdFor(BelrivexUriParser.normalize(uri)) != null
        ShareSummary(uri, own, if (own) null else previewer.preview(uri))
    }
    val open = shares.filter { !it.isOwn && it.preview?.available == true }
    val amounts = open.mapNotNull { it.preview?.amount }
    val total = amounts.takeIf { it.size == open.size && it.map(Amount::currency).distinct().size == 1 }?.reduce(Amount::plus)
    return MultiUriAggregate(
        total = shares.size,
        unavailable = shares.count { !it.isOwn && it.preview?.available != true },
        acceptedByMe = shares.count { it.isOwn },
        open = open,
        totalAmount = total,
    )
}
