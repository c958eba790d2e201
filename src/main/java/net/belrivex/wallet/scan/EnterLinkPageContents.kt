/*
 * Turns one captured value into a two-argument composable body. invoke casts capture to the type
 * its classId branch expects and forwards it with the Composer and change flags. classId 0 expects
 * a String, 1 a MutableState, 2 a no-argument function, and any other value a MultiUriAggregate.
 */
package net.belrivex.wallet.scan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import net.belrivex.wallet.link.MultiUriAggregate

/**
 * Composable content lambda whose body is selected by [classId]; the captured value
 * is held in [capture].
 */
@Suppress("UNCHECKED_CAST")
public class EnterLinkPageContents(val capture: Any?, val classId: Int) :
    Function2<Any?, Any?, Any?> {
    /**
     * If capture's type doesn't match its classId, the cast throws ClassCastException before the
     * composable runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> return scanQrTextContent(
                (capture as String),
                (p1 as Composer),
                (p2 as Int)
            )

            1 -> return scanQrProgressContent(
                (capture as MutableState<*>),
                (p1 as Composer),
                (p2 as Int)
            )

            2 -> return scanQrOpenButtonContent(
                (capture as Function0<Unit>),
                (p1 as Composer),
                (p2 as Int)
            )

            else -> return scanQrAggregateContent(
                (capture as MultiUriAggregate),
                (p1 as Composer),
                (p2 as Int)
            )
        }
    }
}
