package net.belrivex.wallet.refund

import net.belrivex.common.Amount
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.transactions.TransactionAction

/** The outcome of asking a merchant for a refund through a refund link. */
sealed class RefundStatus {
    class Success(val transactionId: String, val amount: Amount?) : RefundStatus()
    class Error(val error: BelrivexErrorInfo) : RefundStatus()
}

/** The refund action's callback where its caller gives none: it does nothing. */
fun refundActionLambda(action: TransactionAction): Any? = Unit
