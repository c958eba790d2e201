package net.belrivex.wallet.transactions

import net.belrivex.wallet.PrefsStateFilter
import net.belrivex.wallet.R

/** Which transactions the list shows, by their state. */
enum class TransactionStateFilter(val label: Int, val prefs: PrefsStateFilter) {
    ALL(R.string.transactions_filter_all, PrefsStateFilter.NONE),
    FINAL(R.string.transactions_filter_final, PrefsStateFilter.FINAL),
    NONFINAL(R.string.transactions_filter_nonfinal, PrefsStateFilter.NONFINAL),
    DONE(R.string.transactions_filter_done, PrefsStateFilter.DONE);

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

    companion object {
        /** The filter kept in the preferences; an unknown one shows all. */
        fun of(prefs: PrefsStateFilter) = entries.find { it.prefs == prefs } ?: ALL

        private val FINAL_STATES = setOf(
            TransactionMajorState.Done, TransactionMajorState.Aborted,
            TransactionMajorState.Failed, TransactionMajorState.Expired,
        )
    }
}

/** What can be done with a transaction from its detail screen. */
enum class TransactionAction(val label: Int) {
    Abort(R.string.transaction_action_abort),
}
