package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * Captures the transaction and `changed` together. `$arity` 0 and 1 are explicit, and all other
 * values share the last body.
 */
class TransactionsComposableKtLambda25(
    private val transaction: Transaction,
    private val changed: Int,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$Q8TzUdaZMcBWb11gG6kdF57u41s`(transaction, changed, p1 as Composer, p2 as Int)
        1 -> `$r8$lambda$gShG9Ow1_VEPlKclS75UOSdv_lg`(transaction, changed, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$tEC0YVg9ywGZmVOOgDDRHFHEN4k`(transaction, changed, p1 as Composer, p2 as Int)
    }
}
