@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Captures the padding and the error result together, so both bodies render the same failure.
 * classId 0 picks the first body, and any other value the second.
 */
internal class TransactionsErrorItems(
    private val padding: PaddingValuesImpl,
    private val failure: TransactionsResult.Error,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> transactionsErrorMessageItem(
            padding,
            failure,
            p1 as LazyItemScope, p2 as Composer, p3 as Int
        )

        else -> transactionsErrorCodeItem(padding, failure, p1 as LazyItemScope, p2 as Composer, p3 as Int)
    }
}
