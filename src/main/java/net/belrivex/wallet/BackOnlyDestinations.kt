/*
 * Routes one invoke call to one of six screen bodies, picked by the classId fixed at construction,
 * so each instance keeps drawing the same destination. The view model and back callback given to
 * the constructor are handed to whichever body runs. The four invoke arguments arrive untyped and
 * are cast to a transition scope, a back stack entry, a Composer and an Int, then forwarded in
 * that order.
 */
package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import net.belrivex.wallet.main.MainViewModel

// Dispatches to one of several navigation destination bodies, chosen by classId.
class BackOnlyDestinations(
    private val model: MainViewModel,
    private val onBack: () -> Any?,
    private val classId: Int
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * A null or wrongly typed argument makes its cast throw before any destination body runs.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        // Ids 0 to 4 select a named branch; every other id, negative ones included, falls to
        // performanceStatsDestination.
        return when (classId) {
            0 -> transferDetailsDestination(
                model,
                onBack,
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            1 -> incomingPushCreditDestination(
                model,
                onBack,
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            2 -> incomingPullDebitDestination(
                model,
                onBack,
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            3 -> exchangeShoppingDestination(
                model,
                onBack,
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            4 -> donauStatementDestination(
                model,
                onBack,
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            else -> performanceStatsDestination(
                model,
                onBack,
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
        }
    }
}
