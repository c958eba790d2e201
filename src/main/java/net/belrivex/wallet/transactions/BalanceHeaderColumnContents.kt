/*
 * Bundles a balance and column scope into a two-argument function that forwards them, with its
 * composer and flags, to one of two bodies.
 */
package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import net.belrivex.wallet.balances.BalanceItem

class BalanceHeaderColumnContents(
    private val selectedCurrency: BalanceItem,
    private val columnScope: ColumnScope,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        // classId 0 runs this body; any other value runs the second.
        0 -> balanceHeaderAmount(selectedCurrency, columnScope, p1 as Composer, p2 as Int)
        else -> balanceHeaderExchange(selectedCurrency, columnScope, p1 as Composer, p2 as Int)
    }
}
