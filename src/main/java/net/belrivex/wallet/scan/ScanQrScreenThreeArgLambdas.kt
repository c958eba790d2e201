/*
 * Holds three captured values and, when invoked with three arguments, runs the body that classId
 * selects. In the Compose branches p0 is the receiver scope or padding, p1 the Composer and p2 the
 * changed int, and the slots supply the remaining parameters. Branch 1 instead hands an
 * undelivered channel element to its handler, and branch 2 passes three strings with three states;
 * neither uses a Composer. The secondary constructor swaps two arguments, and branch 7 swaps them
 * back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package net.belrivex.wallet.scan

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.CHANNEL_CLOSED
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.serialization.json.Json
import net.belrivex.common.ContractTerms
import net.belrivex.wallet.accounts.updateAddAccountFields
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.amountScopeFieldAnimatedContent
import net.belrivex.wallet.compose.globalScaffoldActionsContent
import net.belrivex.wallet.mailbox.MailboxManager
import net.belrivex.wallet.mailbox.mailboxScreenActionsContent
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.payment.promptPaymentChoiceItemContent
import net.belrivex.wallet.payment.promptPaymentTermsItemContent
import net.belrivex.wallet.peer.IncomingData
import net.belrivex.wallet.peer.IncomingTerms
import net.belrivex.wallet.peer.incomingColumnContent
import net.belrivex.wallet.settings.PerformanceTable
import net.belrivex.wallet.settings.performanceStatsItemContent
import net.belrivex.wallet.withdraw.withdrawalShowInfoColumnContent

// Dispatches to one of several three-argument lambda bodies with three captured values, selected by classId.
class ScanQrScreenThreeArgLambdas(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Stores state in first and function in second, the reverse of their parameter order, and
     * fixes classId at 7 so that branch 7 restores the order.
     */
    constructor(function: Function2<*, *, *>, state: MutableIntState, state1: MutableState<*>) :
        this(state, function, state1, 7)

    /**
     * A classId of 10 or more, or a negative one, reaches else. Slots and arguments must match the
     * chosen branch's casts, or ClassCastException is thrown.
     */
    override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (classId) {
        // Here p0 is PaddingValues rather than a receiver scope.
        0 -> scanQrScreenPagerContent(
            first as PagerState, second as Function2<*, *, *>, third as MainViewModel,
            p0 as PaddingValues, p1 as Composer, p2 as Int,
        )
        // first is the element that was not delivered, second the channel and third the select
        // whose context the handler runs in. The invoke arguments are not read.
        1 -> {
            val channel = second as BufferedChannel<Any?>
            val instance = third as SelectInstance<*>
            // CHANNEL_CLOSED is a marker, not a real element, so it must not reach the handler.
            if (first !== CHANNEL_CLOSED) {
                // The !! requires the channel to have an onUndeliveredElement handler; without one
                // it throws NullPointerException.
                channel.onUndeliveredElement!!.callUndeliveredElement(first, instance.context)
            }
            Unit
        }
        // The three strings from invoke are paired by position with the three captured states.
        2 -> updateAddAccountFields(
            first as MutableState<*>, second as MutableState<*>, third as MutableState<*>,
            p0 as String, p1 as String, p2 as String,
        )
        3 -> amountScopeFieldAnimatedContent(
            first as List<*>, second as Function1<*, *>, third as AmountScope,
            p0 as AnimatedVisibilityScope, p1 as Composer, p2 as Int,
        )
        4 -> globalScaffoldActionsContent(
            first as Function3<*, *, *, *>, second as State<*>, third as MainViewModel,
            p0 as RowScope, p1 as Composer, p2 as Int,
        )
        5 -> mailboxScreenActionsContent(
            first as MailboxManager, second as State<*>, third as MutableState<*>,
            p0 as RowScope, p1 as Composer, p2 as Int,
        )
        6 -> promptPaymentTermsItemContent(
            first as MutableState<*>, second as ContractTerms, third as Function1<*, *>,
            p0 as LazyItemScope, p1 as Composer, p2 as Int,
        )
        // Reads second before first, undoing the constructor's swap so the callee gets function,
        // state, state1.
        7 -> promptPaymentChoiceItemContent(
            second as Function2<*, *, *>, first as MutableIntState, third as MutableState<*>,
            p0 as LazyItemScope, p1 as Composer, p2 as Int,
        )
        8 -> incomingColumnContent(
            first as IncomingData, second as IncomingTerms, third as Function1<*, *>,
            p0 as ColumnScope, p1 as Composer, p2 as Int,
        )
        9 -> performanceStatsItemContent(
            first as Json, second as PerformanceTable, third as Function0<*>,
            p0 as LazyItemScope, p1 as Composer, p2 as Int,
        )
        else -> withdrawalShowInfoColumnContent(
            first as List<*>, second as MutableState<*>, third as MutableState<*>,
            p0 as ColumnScope, p1 as Composer, p2 as Int,
        )
    }
}
