package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * Captures only the transaction. classId 0 to 3 pick their own bodies, and any other value,
 * including a negative one, runs the last body.
 */
class TransactionFieldTexts(
    private val transaction: Transaction,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        // p2 must be a non-null Int, or the cast throws.
        0 -> transactionKindText(transaction, p1 as Composer, p2 as Int)
        1 -> transactionSubjectText(transaction, p1 as Composer, p2 as Int)
        2 -> transactionStateText(transaction, p1 as Composer, p2 as Int)
        3 -> transactionTimeText(transaction, p1 as Composer, p2 as Int)
        else -> transactionIdText(transaction, p1 as Composer, p2 as Int)
    }
}
