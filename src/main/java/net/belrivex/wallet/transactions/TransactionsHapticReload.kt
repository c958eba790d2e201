package net.belrivex.wallet.transactions

import androidx.compose.ui.hapticfeedback.HapticFeedback

/**
 * Takes no arguments. Both bodies get the same haptic and onReload, and classId only chooses
 * between them.
 */
class TransactionsHapticReload(
    private val haptic: HapticFeedback,
    private val onReload: Function0<*>,
    private val classId: Int
) : Function0<Any?> {

    // classId selects which lambda body this instance runs
    override operator fun invoke(): Any? = when (classId) {
        0 -> reloadWithTapFeedback(haptic, onReload)
        else -> reloadWithLongPressFeedback(haptic, onReload)
    }
}
