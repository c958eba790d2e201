@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.belrivex.wallet.transactions

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Captures only the padding. classId 0, 1 and 2 map to fixed bodies, and every other value runs
 * the fourth. The scope, Composer and Int are passed on unchanged.
 */
internal class TransactionsListPaddingItems(
    private val padding: PaddingValuesImpl,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> transactionsTopSpacer(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        1 -> transactionsBottomSpacer(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        2 -> transactionsEmptyText(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        else -> transactionsLoadingIndicator(padding, p1 as LazyItemScope, p2 as Composer, p3 as Int)
    }
}
