package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * Captures the transaction and `changed` together. classId 0 and 1 are explicit, and all other
 * values share the last body.
 */
class TransactionAmountDetails(
    private val transaction: Transaction,
    private val changed: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> transactionAmountRawText(transaction, changed, p1 as Composer, p2 as Int)
        1 -> transactionFeeText(transaction, changed, p1 as Composer, p2 as Int)
        else -> transactionCurrenciesText(transaction, changed, p1 as Composer, p2 as Int)
    }
}
