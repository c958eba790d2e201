package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer
import net.belrivex.wallet.balances.BalanceItem

/**
 * Captures one balance. `$arity` 0 and 1 choose fixed bodies, and anything else runs the third. p2
 * must be a non-null Int.
 */
class TransactionsComposableKtLambda48(
    private val balance: BalanceItem,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$F5l0_raOpAzykoWsrTekF6zFYvU`(balance, p1 as Composer, p2 as Int)
        1 -> `$r8$lambda$A6hGjG6ViWqC3SMxKmBX3O9fKU4`(balance, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$Y_NC_nxrEFwbkBkKwb5EbVnNHw4`(balance, p1 as Composer, p2 as Int)
    }
}
