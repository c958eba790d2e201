package net.belrivex.wallet.transactions

import androidx.compose.runtime.Composer
import net.belrivex.wallet.backend.BelrivexErrorInfo

/**
 * `changed` is set at construction and passed unchanged to both bodies. Only `$arity` 0 behaves
 * differently from every other value.
 */
class TransactionsComposableKtLambda20(
    private val error: BelrivexErrorInfo,
    private val changed: Int,
    private val `$arity`: Int
) : Function2<Any?, Any?, Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$arity`) {
        0 -> `$r8$lambda$CSIusaX1RH9ml6nh3CZUt2hkH70`(error, changed, p1 as Composer, p2 as Int)
        else -> `$r8$lambda$jJ7olNy0xqvhchw6foUUH1h9cWo`(error, changed, p1 as Composer, p2 as Int)
    }
}
