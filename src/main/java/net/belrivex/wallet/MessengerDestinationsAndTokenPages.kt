/*
 * Forwards four invoke arguments plus five values captured at construction to one of three bodies
 * picked by classId. Ids 0 and 1 read the captured values the same way: as a view model, callbacks
 * taking two, zero and one arguments, and a NavHostController. They take the screen arguments a
 * navigation destination receives. Any other id reads the captured values as a list, a
 * TokenViewMode and three State values, and takes a PagerScope, an Int, a Composer and an Int.
 */
package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.tokens.TokenViewMode
import net.belrivex.wallet.tokens.tokenListPage

// Dispatches to one of several four-argument lambda bodies, chosen by classId.
class MessengerDestinationsAndTokenPages(
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val value3: Any?,
    private val value4: Any?,
    private val classId: Int
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Nothing is checked at construction, so a classId paired with values of the wrong types
     * throws from the first cast here.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> composeRefundDestination(
                (value0 as MainViewModel),
                (value1 as (Any?, Any?) -> Any?),
                (value2 as () -> Any?),
                (value3 as (Any?) -> Any?),
                (value4 as NavHostController),
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            1 -> composeSendDestination(
                (value0 as MainViewModel),
                (value1 as (Any?, Any?) -> Any?),
                (value2 as () -> Any?),
                (value3 as (Any?) -> Any?),
                (value4 as NavHostController),
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            else -> tokenListPage(
                (value0 as List<*>),
                (value1 as TokenViewMode),
                (value2 as State<*>),
                (value3 as State<*>),
                (value4 as State<*>),
                (p0 as PagerScope),
                (p1 as Int),
                (p2 as Composer),
                (p3 as Int)
            )
        }
    }
}
