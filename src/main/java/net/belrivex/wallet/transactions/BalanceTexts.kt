package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer
import net.belrivex.wallet.balances.BalanceItem

/**
 * Captures one balance. classId 0 and 1 choose fixed bodies, and anything else runs the third. p2
 * must be a non-null Int.
 */
class BalanceTexts(
    private val balance: BalanceItem,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> balanceCurrencyText(balance, p1 as Composer, p2 as Int)
        1 -> balanceAmountText(balance, p1 as Composer, p2 as Int)
        else -> balanceExchangeText(balance, p1 as Composer, p2 as Int)
    }
}
