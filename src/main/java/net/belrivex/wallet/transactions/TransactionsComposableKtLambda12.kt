package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * Captures only the transaction. `$arity` 0 to 3 pick their own bodies, and any other value,
 * including a negative one, runs the last body.
 */
class TransactionsComposableKtLambda12(
    private val transaction: Transaction,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        // p2 must be a non-null Int, or the cast throws.
        0 -> `$r8$lambda$KtoPAqYZlxje54Ks3p3Sk_Crp4I`(transaction, p1 as Composer, p2 as Int)
        1 -> `$r8$lambda$_xGn0zFUufKpD2EEX3gtufVXgO8`(transaction, p1 as Composer, p2 as Int)
        2 -> `$r8$lambda$lhYvtDVlxBTUiu4VbCEpAHsveXo`(transaction, p1 as Composer, p2 as Int)
        3 -> `$r8$lambda$gZqEdIJ0l3ET0lWnMfveiAUAUPQ`(transaction, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$1Iler__KBwfhA3PutzdkBWEicPo`(transaction, p1 as Composer, p2 as Int)
    }
}
