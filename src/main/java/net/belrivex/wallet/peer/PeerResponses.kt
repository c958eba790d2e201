package net.belrivex.wallet.peer

import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.wallet.balances.ScopeInfo

/** What a peer payment's contract says: its summary and amount. */
@Serializable
data class PeerContractTerms(val summary: String = "", val amount: Amount)

/** A received push payment, prepared for accepting. */
@Serializable
class PreparePeerPushCreditResponse(
    val transactionId: String,
    val amountRaw: Amount,
    val amountEffective: Amount,
    val contractTerms: PeerContractTerms,
    val scopes: List<ScopeInfo> = emptyList(),
)

/** A received pull request, prepared for paying. */
@Serializable
class PreparePeerPullDebitResponse(
    val transactionId: String,
    val amountRaw: Amount,
    val amountEffective: Amount,
    val contractTerms: PeerContractTerms,
    val scopes: List<ScopeInfo> = emptyList(),
)
