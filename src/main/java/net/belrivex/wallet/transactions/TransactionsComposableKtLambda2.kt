@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Captures only the padding. `$arity` 0, 1 and 2 map to fixed bodies, and every other value runs
 * the fourth. The scope, Composer and Int are passed on unchanged.
 */
internal class TransactionsComposableKtLambda2(
    private val padding: PaddingValuesImpl,
    private val `$arity`: Int
) : Function3<Any?, Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$GF2bOYPgkL6YOfUx8UeCRBH5BHo`(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        1 -> `$r8$lambda$sWiAw7GtMXyhduUjdHBRQz3GI_E`(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        2 -> `$r8$lambda$DCokY7q6KPPifLF_BA5DldXT_j4`(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        else -> `$r8$lambda$gXO4QLHw4Vdv7u6EiynB43yAs3k`(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
    }
}
