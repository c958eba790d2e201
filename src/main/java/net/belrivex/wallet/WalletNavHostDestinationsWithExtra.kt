package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import net.belrivex.wallet.main.MainViewModel

// Dispatches to one of several navigation destination bodies, chosen by classId.
class WalletNavHostDestinationsWithExtra (
    private val model: MainViewModel,
    private val onBack: () -> Any?,
    private val extra: Any?,
    private val classId: Int
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * The argument order is swapped here: the one-argument function is stored as extra and the
     * no-argument one as onBack. classId is fixed at 0, which matches branch 0's cast of extra.
     */
    constructor(model: MainViewModel, onShowError: (Any?) -> Any?, onBack: () -> Any?) : this(model, onBack, onShowError, 0)

    /**
     * Branches 0 and 1 need extra to be a one-argument function. Any other id needs a
     * NavHostController there, so this secondary constructor always builds an instance for branch
     * 0.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> addBankAccountDestination(
                model,
                onBack,
                (extra as (Any?) -> Any?),
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            1 -> aliasRegistrationDestination(
                model,
                onBack,
                (extra as (Any?) -> Any?),
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            else -> composeAbortDestination(
                model,
                onBack,
                (extra as NavHostController),
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
        }
    }
}
