/*
 * Forwards four invoke arguments, together with four values captured at construction, to one of
 * three functions chosen by classId: a main screen body, a function taking four states and four
 * strings, or a send-push submit step. The captured values are typed only by the branch, so the
 * constructor must pair each classId with values of the matching types.
 */
package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import net.belrivex.wallet.accounts.updateNewAccountFields
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.link.composeSendPushSubmit
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.PeerManager

// Dispatches to one of several four-argument lambda bodies, chosen by classId.
class MainDestinationAndFormCallbacks(
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val value3: Any?,
    private val classId: Int
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        // Every id other than 0 and 1 reaches composeSendPushSubmit.
        return when (classId) {
            // Casts to function types check only the arity at runtime, so a lambda with the right
            // arity but wrong parameter types passes here and fails later when called.
            0 -> mainDestination(
                (value0 as MainViewModel),
                (value1 as (Any?, Any?) -> Any?),
                (value2 as (Any?) -> Any?),
                (value3 as (Any?) -> Any?),
                (p0 as AnimatedContentScope),
                (p1 as NavBackStackEntry),
                (p2 as Composer),
                (p3 as Int)
            )
            1 -> updateNewAccountFields(
                (value0 as MutableState<*>),
                (value1 as MutableState<*>),
                (value2 as MutableState<*>),
                (value3 as MutableState<*>),
                (p0 as String),
                (p1 as String),
                (p2 as String),
                (p3 as String)
            )
            else -> composeSendPushSubmit(
                (value0 as PeerManager),
                (value1 as MutableState<*>),
                (value2 as MutableState<*>),
                (value3 as MutableState<*>),
                (p0 as AmountScope),
                (p1 as Int),
                (p2 as String),
                (p3 as Long)
            )
        }
    }
}
