/*
 * Describes wallet transactions as a kotlinx.serialization sealed hierarchy that is decoded
 * polymorphically. Each subclass's @SerialName is the JSON value that picks that class. All eight
 * kinds share six abstract fields, which the screens read without knowing the kind. Every
 * kind-specific field, and every scopes list, has a default, so JSON that lacks them still
 * decodes. TransactionStateFilter and the detail screen branch on txState.major, and isIncoming in
 * the screen code splits the kinds into money in and money out.
 */
package net.belrivex.wallet.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.common.Timestamp
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.withdraw.TransferData

@Serializable
enum class TransactionMajorState { Pending, Dialog, Done, Aborting, Aborted, SuspendedAborting, Failed, Expired }

/**
 * The state arrives as a nested object, for example {"major":"Pending"}, and has no default, so a
 * transaction without it does not decode.
 */
@Serializable
data class TransactionState(val major: TransactionMajorState)

/** What the parties of a peer payment see of it. */
@Serializable
data class PeerInfo(val summary: String? = null, val expiration: Timestamp? = null)

/** A wallet transaction as the core reports it; "type" in its JSON names the kind. */
@Serializable
sealed class Transaction {
    /**
     * Used as the LazyColumn key in the list, as the argument to getTransactionById, and by the
     * detail screen to check that the selected transaction is the one it was opened for.
     */
    abstract val transactionId: String
    abstract val txState: TransactionState
    /**
     * Its ms value is handed to DateUtils.formatDateTime for the time line.
     */
    abstract val timestamp: Timestamp
    /**
     * The fee line takes the difference of this and amountEffective. For an incoming transaction
     * the fee is raw minus effective, so raw 10 with effective 9.5 gives 0.5.
     */
    abstract val amountRaw: Amount
    /**
     * This is the amount the rows show with a sign. A zero amount is shown unsigned, and the list
     * adds these amounts up only when they all share one currency.
     */
    abstract val amountEffective: Amount
    /**
     * The currency of each scope is joined with ", " for the currencies line. The list is empty
     * when the JSON omits it.
     */
    abstract val scopes: List<ScopeInfo>
}

/**
 * This is outgoing, and it is one of the two kinds whose belrivexUri becomes a payment link. While
 * Pending, it offers the abort button on the detail screen.
 */
@Serializable
@SerialName("peer-push-debit")
class TransactionPeerPushDebit(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val info: PeerInfo = PeerInfo(),
    val belrivexUri: String? = null,
) : Transaction()

/**
 * This counts as incoming. Like peer-push-debit, it can carry a payment link and can be aborted
 * while Pending.
 */
@Serializable
@SerialName("peer-pull-credit")
class TransactionPeerPullCredit(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val info: PeerInfo = PeerInfo(),
    val belrivexUri: String? = null,
) : Transaction()

/**
 * This counts as incoming. It has no link field, so it contributes nothing to the payment links.
 */
@Serializable
@SerialName("peer-push-credit")
class TransactionPeerPushCredit(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val info: PeerInfo = PeerInfo(),
) : Transaction()

/**
 * This counts as outgoing. It has no link field, and the detail screen offers it no abort button.
 */
@Serializable
@SerialName("peer-pull-debit")
class TransactionPeerPullDebit(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val info: PeerInfo = PeerInfo(),
) : Transaction()

/** Money taken out of a bank account into the wallet. */
@Serializable
@SerialName("withdrawal")
class TransactionWithdrawal(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val exchangeBaseUrl: String? = null,
    val transferData: List<TransferData> = emptyList(),
) : Transaction()

/** Money sent from the wallet to a bank account. */
@Serializable
@SerialName("deposit")
class TransactionDeposit(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val targetPaytoUri: String? = null,
) : Transaction()

/** A payment to a merchant. */
@Serializable
@SerialName("payment")
class TransactionPayment(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val summary: String? = null,
) : Transaction()

/** Money a merchant gave back. */
@Serializable
@SerialName("refund")
class TransactionRefund(
    override val transactionId: String,
    override val txState: TransactionState,
    override val timestamp: Timestamp,
    override val amountRaw: Amount,
    override val amountEffective: Amount,
    override val scopes: List<ScopeInfo> = emptyList(),
    val refundedTransactionId: String? = null,
) : Transaction()
