package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import net.belrivex.wallet.balances.BalanceItem

/**
 * Captures a non-null currency together with the enclosing Column's receiver. Either body can
 * therefore call ColumnScope members of that Column.
 */
class TransactionsComposableKtLambda47(
    private val selectedCurrency: BalanceItem,
    private val `$this$Column`: ColumnScope,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$keCvvtj8zZ1ahSV1GuHyOCuNVLc`(selectedCurrency, `$this$Column`, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$s4VimlL_rV19P3VdHOxog2YXhrU`(selectedCurrency, `$this$Column`, p1 as Composer, p2 as Int)
    }
}
