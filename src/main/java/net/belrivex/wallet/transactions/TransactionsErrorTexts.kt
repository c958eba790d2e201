package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer
import net.belrivex.wallet.backend.BelrivexErrorInfo

/**
 * `changed` is set at construction and passed unchanged to both bodies. Only classId 0 behaves
 * differently from every other value.
 */
class TransactionsErrorTexts(
    private val error: BelrivexErrorInfo,
    private val changed: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> errorMessageText(error, changed, p1 as Composer, p2 as Int)
        else -> errorCodeText(error, changed, p1 as Composer, p2 as Int)
    }
}
