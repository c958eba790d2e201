package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import net.belrivex.wallet.balances.BalanceItem

/**
 * Keeps one captured value and picks a body by `$arity`. Any value other than 0, 1 or 2 runs the
 * TransactionAction body, so `value` must have the type that branch casts to.
 */
class TransactionsComposableKtLambda1(
    private val value: Any?,
    private val `$arity`: Int
) : Function3<Any?, Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (`$arity`) {
        // p3 must be a non-null Int, and the other arguments must match the casts, or invoke
        // throws ClassCastException.
        0 -> `$r8$lambda$jtQu6vq6S_Xc27xH60yZ9Ik1_Ro`(value as BalanceItem, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        1 -> `$r8$lambda$ZhvhOSVnmYthT4YPiQfvWzBm1SI`(value as BalanceItem, p1 as ColumnScope, p2 as Composer, p3 as Int)
        2 -> `$r8$lambda$Ik_smq6Zvy7uYHGi8GC29JPi6Y4`(value as BalanceItem, p1 as ColumnScope, p2 as Composer, p3 as Int)
        else -> `$r8$lambda$xXdnMG7mJGlbZ3DDfKAOE5hs6Y4`(value as TransactionAction, p1 as RowScope, p2 as Composer, p3 as Int)
    }
}
