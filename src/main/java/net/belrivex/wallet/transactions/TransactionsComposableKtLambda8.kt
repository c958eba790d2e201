package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * Passes the same list reference to every body. `$arity` 0 to 4 are explicit, and any other value
 * runs the sixth body.
 */
class TransactionsComposableKtLambda8(
    private val items: List<*>,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$O4g53PpZOax098GicCpKLdDWJgs`(items, p1 as Composer, p2 as Int)
        1 -> `$r8$lambda$DYvKpOeSwR84UylaTY2Sw1i_aZQ`(items, p1 as Composer, p2 as Int)
        2 -> `$r8$lambda$565pCG8bvvBFKvLduyI20dW_dpg`(items, p1 as Composer, p2 as Int)
        3 -> `$r8$lambda$tCwZh809OHwjI2Ic1kUajIRXO_4`(items, p1 as Composer, p2 as Int)
        4 -> `$r8$lambda$gIQpU0tJn_i3HKXlSJzRreTmZ_8`(items, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$BxCNBGYxM0RStbq1wTOMMBrBReo`(items, p1 as Composer, p2 as Int)
    }
}
