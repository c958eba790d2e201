package net.belrivex.wallet.transactions

import net.belrivex.wallet.R

/** Which transactions the list shows, by their state. */
enum class TransactionStateFilter(val label: Int) {
    ALL(R.string.transactions_filter_all),
    FINAL(R.string.transactions_filter_final),
    NONFINAL(R.string.transactions_filter_nonfinal),
    DONE(R.string.transactions_filter_done);

    fun matches(transaction: Transaction): Boolean {
        val major = transaction.txState.major
        val final = major in FINAL_STATES
        return when (this) {
            ALL -> true
            FINAL -> final
            NONFINAL -> !final
            DONE -> major == TransactionMajorState.Done
        }
    }

    private companion object {
        val FINAL_STATES = setOf(
            TransactionMajorState.Done, TransactionMajorState.Aborted,
            TransactionMajorState.Failed, TransactionMajorState.Expired,
        )
    }
}

/** What can be done with a transaction from its detail screen. */
enum class TransactionAction(val label: Int) {
    Abort(R.string.transaction_action_abort),
}
