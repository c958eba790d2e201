package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * Passes the same list reference to every body. classId 0 to 4 are explicit, and any other value
 * runs the sixth body.
 */
class TransactionListContents(
    private val items: List<*>,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> transactionCountText(items, p1 as Composer, p2 as Int)
        1 -> openTransactionCountText(items, p1 as Composer, p2 as Int)
        2 -> transactionContactLines(items, p1 as Composer, p2 as Int)
        3 -> firstTransactionContactLine(items, p1 as Composer, p2 as Int)
        4 -> transactionPaymentLinks(items, p1 as Composer, p2 as Int)
        else -> transactionAmountSum(items, p1 as Composer, p2 as Int)
    }
}
