package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import net.belrivex.wallet.balances.BalanceItem

/**
 * Keeps one captured value and picks a body by classId. Any value other than 0, 1 or 2 runs the
 * TransactionAction body, so `value` must have the type that branch casts to.
 */
class TransactionsScopedContents(
    private val value: Any?,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        // p3 must be a non-null Int, and the other arguments must match the casts, or invoke
        // throws ClassCastException.
        0 -> selectedBalanceItem(value as BalanceItem, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        1 -> balanceHeaderCurrencyContent(value as BalanceItem, p1 as ColumnScope, p2 as Composer, p3 as Int)
        2 -> balanceHeaderAmountContent(value as BalanceItem, p1 as ColumnScope, p2 as Composer, p3 as Int)
        else -> transactionActionLabel(value as TransactionAction, p1 as RowScope, p2 as Composer, p3 as Int)
    }
}
