package net.belrivex.wallet.transactions

import androidx.compose.foundation.lazy.LazyListScope
import net.belrivex.wallet.balances.BalanceItem

/**
 * Stores `currencies` untyped so one class can serve both bodies. Only the two public constructors
 * set classId, which keeps the type of `currencies` consistent with the branch that casts it.
 */
class TransactionsHeaderItems private constructor(
    private val filter: TransactionStateFilter,
    private val result: TransactionsResult,
    private val items: List<*>,
    private val selectedCurrency: BalanceItem?,
    private val currencies: Any?,
    private val currencyExpanded: Boolean,
    private val onFilterSelected: Function1<TransactionStateFilter, Unit>,
    private val onCurrencySelected: Function1<BalanceItem?, Unit>,
    private val classId: Int
) : Function1<Any?, Any?> {

    /**
     * classId 0: `currencies` is a List, and invoke casts it back to List<*>.
     */
    constructor(
        filter: TransactionStateFilter,
        result: TransactionsResult,
        items: List<*>,
        selectedCurrency: BalanceItem?,
        currencies: List<*>,
        currencyExpanded: Boolean,
        onFilterSelected: Function1<TransactionStateFilter, Unit>,
        onCurrencySelected: Function1<BalanceItem?, Unit>
    ) : this(
        filter,
        result,
        items,
        selectedCurrency,
        currencies,
        currencyExpanded,
        onFilterSelected,
        onCurrencySelected,
        0
    )

    /**
     * classId 1: `currencies` is a function. Its parameters come in a different order, and the
     * delegating call maps them back onto the shared field order.
     */
    constructor(
        filter: TransactionStateFilter,
        result: TransactionsResult,
        selectedCurrency: BalanceItem?,
        currencies: Function0<*>,
        items: List<*>,
        currencyExpanded: Boolean,
        onFilterSelected: Function1<TransactionStateFilter, Unit>,
        onCurrencySelected: Function1<BalanceItem?, Unit>
    ) : this(
        filter,
        result,
        items,
        selectedCurrency,
        currencies,
        currencyExpanded,
        onFilterSelected,
        onCurrencySelected,
        1
    )

    // classId selects which lambda body this instance runs; `currencies` holds a list or a function accordingly
    override operator fun invoke(p1: Any?): Any? = when (classId) {
        // p1 must be a LazyListScope in both branches, or the cast throws.
        0 -> transactionListHeaderItems(
            filter,
            result,
            items,
            selectedCurrency,
            currencies as List<*>,
            currencyExpanded,
            onFilterSelected,
            onCurrencySelected,
            p1 as LazyListScope
        )

        else -> transactionListHeaderItemsReadingCurrencies(
            filter,
            result,
            selectedCurrency,
            currencies as Function0<*>,
            items,
            currencyExpanded,
            onFilterSelected,
            onCurrencySelected,
            p1 as LazyListScope
        )
    }
}
