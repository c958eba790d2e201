package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer

/**
 * The two Boolean flags are passed in the same order they are captured. Swapping `incoming` and
 * `positive` would still compile, so the order matters.
 */
class TransactionsComposableKtLambda43(
    private val incoming: Boolean,
    private val transaction: Transaction,
    private val positive: Boolean,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$afYEXqbwNW7PmBO2p8u3QytWpeQ`(incoming, transaction, positive, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$5M1cdcfdshQII3yWWxNuZJcqsHM`(incoming, transaction, positive, p1 as Composer, p2 as Int)
    }
}
