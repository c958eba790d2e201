package net.belrivex.wallet.transactions

import androidx.compose.ui.hapticfeedback.HapticFeedback

/**
 * Takes no arguments. Both bodies get the same haptic and onReload, and `$arity` only chooses
 * between them.
 */
class TransactionsComposableKtLambda41(
    private val haptic: HapticFeedback,
    private val onReload: Function0<*>,
    private val `$arity`: Int
) : Function0<Any?> {

    // `$arity` selects which lambda body this instance runs
    override operator fun invoke(): Any? = when (`$arity`) {
        0 -> `$r8$lambda$72pEu4h1LMey_2qbJApQyUQp2zA`(haptic, onReload)
        else -> `$r8$lambda$KXlXmfYI2gvszdnSfQqm0j_3Y_s`(haptic, onReload)
    }
}
