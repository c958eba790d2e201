/*
 * Bundles a transaction and two flags into a two-argument function that passes them on to one of
 * two bodies.
 */
package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

class TransactionAmountTexts(
    private val incoming: Boolean,
    private val transaction: Transaction,
    private val positive: Boolean,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        // Only classId 0 runs this body; p2 must be a non-null Int.
        0 -> transactionRowAmount(incoming, transaction, positive, p1 as Composer, p2 as Int)
        else -> transactionDetailAmount(incoming, transaction, positive, p1 as Composer, p2 as Int)
    }
}
