package net.belrivex.wallet.peer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState
import androidx.compose.animation.core.durationScale
import androidx.compose.animation.core.updateState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import android.content.Context
import android.os.Bundle
import io.ktor.client.request.HttpRequestData
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlin.jvm.internal.Ref
import net.belrivex.common.Amount
import net.belrivex.common.Timestamp
import net.belrivex.wallet.accounts.AccountManager
import net.belrivex.wallet.accounts.bankAccountsItems
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.contacts.aliasRegistrationAction
import net.belrivex.wallet.exchanges.ExchangeManager
import net.belrivex.wallet.exchanges.exchangeListAction
import net.belrivex.wallet.mailbox.MailboxConfiguration
import net.belrivex.wallet.mailbox.MailboxManager
import net.belrivex.wallet.mailbox.mailboxItems
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.newMainAction
import net.belrivex.wallet.payment.TemplateParams
import net.belrivex.wallet.payment.payTemplateAction
import net.belrivex.wallet.withdraw.WithdrawManager
import net.belrivex.wallet.withdraw.WithdrawalDetailsForAmount
import okio.BufferedSource
import org.json.JSONObject

/**
 * Runs one of several lambda bodies, chosen by [classId], with up to four captured values.
 */
class PeerManagerLambda7 : (Any?) -> Any? {
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    override fun invoke(value: Any?): Any? {
        // classId picks the body. Each branch casts first..fourth and value to its own types, so a
        // capture that doesn't fit the chosen id throws ClassCastException.
        when (classId) {
            0 -> {
                return PeerManager.handleScopeAmountTimestamp(
                    first as ScopeInfo,
                    second as Amount,
                    third as String,
                    fourth as Timestamp,
                    value as JSONObject,
                )
            }

            1 -> {
                val animatable = first as Animatable<Any?, AnimationVector>
                val state = second as AnimationState<Any?, AnimationVector>
                val onEnd = third as ((Animatable<Any?, AnimationVector>) -> Unit)?
                val endListenerCalled = fourth as Ref.BooleanRef
                val scope = value as AnimationScope<Any?, AnimationVector>

                // Copy the frame's state into the animatable before clamping, so the bounds check
                // sees this frame's value.
                scope.updateState(animatable.internalState)
                val clampedValue = animatable.clampToBounds(scope.value)
                // An out-of-bounds value is snapped to the bound on both states, then the
                // animation is cancelled and endListenerCalled is set. Callers can use that flag
                // to tell a bounds stop from a normal end.
                if (clampedValue != scope.value) {
                    animatable.internalState.value = clampedValue
                    state.value = clampedValue
                    onEnd?.invoke(animatable)
                    scope.cancelAnimation()
                    endListenerCalled.element = true
                } else {
                    // Within bounds the callback still runs on this frame, and the animation goes
                    // on.
                    onEnd?.invoke(animatable)
                }
                return Unit
            }

            2 -> {
                val toolingOverride = first as MutableState<State<Long>?>
                val transition = second as InfiniteTransition
                val durationScale = third as Ref.FloatRef
                val scope = fourth as CoroutineScope
                val frameTimeNanos = value as Long
                // A tooling-supplied clock, when present, replaces the real frame time as the play
                // time.
                val playTimeNanos = toolingOverride.value?.value ?: frameTimeNanos
                // Long.MIN_VALUE means not started yet. A changed duration scale also restarts
                // timing from this frame, and every animation is re-based on its next update.
                if (transition.startTimeNanos == Long.MIN_VALUE || durationScale.element != scope.coroutineContext.durationScale) {
                    transition.startTimeNanos = frameTimeNanos
                    for (i in 0 until transition._animations.size) {
                        (transition._animations.content[i] as TransitionAnimationState<Any?, AnimationVector>).startOnTheNextFrame = true
                    }
                    durationScale.element = scope.coroutineContext.durationScale
                }
                val scale = durationScale.element
                // At scale 0 every animation jumps straight to its target. Each stays flagged to
                // re-base, so timing restarts cleanly once the scale is nonzero. isRunning is left
                // unchanged here.
                if (scale == 0f) {
                    for (i in 0 until transition._animations.size) {
                        val animation = transition._animations.content[i] as TransitionAnimationState<Any?, AnimationVector>
                        animation.value = animation.animation.mutableTargetValue
                        animation.startOnTheNextFrame = true
                    }
                } else {
                    // This is play time since startTimeNanos, not since the previous frame,
                    // divided by the scale. For example, 200 ms elapsed at scale 2f gives 100 ms
                    // of animation time.
                    val nanosSinceLastFrame = ((playTimeNanos - transition.startTimeNanos) / scale).toLong()
                    var allFinished = true
                    for (i in 0 until transition._animations.size) {
                        val animation = transition._animations.content[i] as TransitionAnimationState<Any?, AnimationVector>
                        if (!animation.isFinished) {
                            transition.refreshChildNeeded = false
                            if (animation.startOnTheNextFrame) {
                                animation.startOnTheNextFrame = false
                                // Record the current time as the offset, so an animation that
                                // starts now plays from 0 rather than jumping ahead.
                                animation.playTimeNanosOffset = nanosSinceLastFrame
                            }
                            val nanos = nanosSinceLastFrame - animation.playTimeNanosOffset
                            animation.value = animation.animation.getValueFromNanos(nanos)
                            animation.isFinished = animation.animation.isFinishedFromNanos(nanos)
                        }
                        // Once any animation is unfinished, allFinished stays false for the rest
                        // of the loop.
                        allFinished = animation.isFinished && allFinished
                    }
                    // The transition stops running only when every animation has finished.
                    transition.isRunning = !allFinished
                    return Unit
                }
                return Unit
            }

            3 -> {
                val visitedPixels = first as Ref.FloatRef
                val scrollingLogic = second as MouseWheelScrollingLogic
                val scrollScope = third as NestedScrollScope
                val block = fourth as (Float) -> Boolean
                val scope = value as AnimationScope<Float, AnimationVector1D>
                val next = scope.value
                // Delta is the part of the animated scroll position not yet dispatched.
                val delta = next - visitedPixels.element
                // Tiny deltas are not dispatched and visitedPixels is not advanced. They carry
                // over and add up into a later frame's delta.
                if (!isLowScrollingDelta(delta)) {
                    val consumed = scrollingLogic.dispatchMouseWheelScroll(scrollScope, delta)
                    // If a noticeable part of the delta went unconsumed, scrolling has hit a limit
                    // and the animation stops.
                    if (!isLowScrollingDelta(delta - consumed)) {
                        scope.cancelAnimation()
                        return Unit
                    }
                    visitedPixels.element += delta
                }
                // The caller's block sees the total distance dispatched so far and decides whether
                // to stop early.
                if (block.invoke(visitedPixels.element)) {
                    scope.cancelAnimation()
                }
                return Unit
            }

            4 -> {
                val entry = first as Ref.BooleanRef
                val it = second as NavControllerImpl
                val destination = third as NavDestination
                val finalArgs = fourth as Bundle?
                val navOptions = value as NavBackStackEntry
                // The flag is set before the entry is added, so it is already true if adding
                // throws.
                entry.element = true
                it.addEntryToBackStack(destination, finalArgs, navOptions, emptyList())
                return Unit
            }

            5 -> {
                val rc = first as Ref.IntRef
                val channel = second as BufferedSource
                val request = third as HttpRequestData
                val coroutineContext = fourth as CoroutineContext
                val it = value as ByteBuffer
                try {
                    // rc receives the byte count read. It is -1 at end of stream.
                    rc.element = channel.read(it)
                    return Unit
                } catch (cause: Throwable) {
                    // a cancelled job takes precedence over the read failure
                    val cancellationException = runCatching { coroutineContext.job.getCancellationException() }.getOrNull()
                    throw if (cancellationException != null) {
                        cancellationException
                    } else {
                        // A socket timeout is rethrown as Ktor's SocketTimeoutException, carrying
                        // the request.
                        if (cause is SocketTimeoutException) {
                            io.ktor.client.plugins.SocketTimeoutException(request, cause)
                        } else {
                            cause
                        }
                    }
                }
            }

            6 -> {
                val accounts = first as List<*>
                val amount = second as String
                val senderAccount = third as String
                val receiverAccount = fourth as String
                val amountItem = value as JSONObject
                // Captured second and third are passed in swapped order: senderAccount before
                // amount.
                return AccountManager.addAccountAction(
                    accounts,
                    senderAccount,
                    amount,
                    receiverAccount,
                    amountItem,
                )
            }

            7 -> {
                val accounts = first as List<*>
                val changeVisibility = second as (Any?) -> Unit
                val selectedAccount = third as MutableState<*>
                val showTosDialog = fourth as MutableState<*>
                val amountItem = value as LazyListScope
                return bankAccountsItems(
                    accounts,
                    changeVisibility,
                    selectedAccount,
                    showTosDialog,
                    amountItem,
                )
            }

            8 -> {
                val aliasRegistration = first as MainViewModel
                val changeLoading = second as MailboxConfiguration
                val alias = third as MutableState<String>
                val error = fourth as MutableState<String?>
                val fragmentManager = value as String
                return aliasRegistrationAction(
                    aliasRegistration,
                    changeLoading,
                    alias,
                    error,
                    fragmentManager,
                )
            }

            9 -> {
                val exchanges = first as ExchangeManager
                val mailboxConfiguration = second as MutableState<String?>
                val statusBarScrim = third as MutableState<Boolean>
                val bitmap = fourth as MutableState<Boolean>
                val uri = value as String
                return exchangeListAction(
                    exchanges,
                    mailboxConfiguration,
                    statusBarScrim,
                    bitmap,
                    uri,
                )
            }

            10 -> {
                val entries = first as List<*>
                val manager = second as MailboxManager
                val alias = third as (Any?, MailboxConfiguration) -> Unit
                val error = fourth as (String) -> Unit
                val amountItem = value as LazyListScope
                return mailboxItems(
                    entries,
                    manager,
                    alias,
                    error,
                    amountItem,
                )
            }

            11 -> {
                val viewModel = first as MainViewModel
                val context = second as Context
                val alias = third as (String) -> Unit
                val onShowDetails = fourth as (BalanceItem, ScopeInfo) -> Unit
                val amountItem = value as BalanceItem
                return newMainAction(
                    viewModel,
                    context,
                    alias,
                    onShowDetails,
                    amountItem,
                )
            }

            12 -> {
                val templateParams = first as CoroutineScope
                val aliasRegistration = second as MainViewModel
                val alias = third as String
                val error = fourth as (String, TemplateParams) -> Unit
                val amountItem = value as TemplateParams
                // Captured third (alias) goes before second (the MainViewModel).
                return payTemplateAction(
                    templateParams,
                    alias,
                    aliasRegistration,
                    error,
                    amountItem,
                )
            }

            13 -> {
                val options = first as List<ExpirationOption>
                val expirationSelection = second as ExpirationOption
                val onSelect = third as (ExpirationOption) -> Unit
                val amountItem = fourth as (ExpirationOption) -> Unit
                val success = value as LazyListScope
                return expirationOptions(
                    options,
                    expirationSelection,
                    onSelect,
                    amountItem,
                    success,
                )
            }

            14 -> {
                val expirationSelection = first as String
                val exchangeBaseUrl = second as Amount
                val context = third as String
                val amountItem = fourth as Timestamp
                val deferred = value as JSONObject
                // Captured third is passed first and captured first third. Argument order differs
                // from field order.
                return PeerManager.createPeerRequest(
                    context,
                    exchangeBaseUrl,
                    expirationSelection,
                    amountItem,
                    deferred,
                )
            }

            else -> {
                // Every classId above 14, and any negative one, lands here.
                val expirationSelection = first as Int?
                val exchangeBaseUrl = second as WithdrawalDetailsForAmount
                val context = third as String
                val amountItem = fourth as String
                val deferred = value as JSONObject
                return WithdrawManager.withdrawAmountAction(
                    expirationSelection,
                    exchangeBaseUrl,
                    context,
                    amountItem,
                    deferred,
                )
            }
        }
    }

    /**
     * This constructor always builds classId 14. Arguments bind to fields by name, so the first
     * argument becomes third, not first.
     */
    constructor(
        third: String?,
        second: Amount?,
        first: String?,
        fourth: Timestamp?,
    ) {
        classId = 14
        this.third = third
        this.second = second
        this.first = first
        this.fourth = fourth
    }

    /**
     * General form: the captures are given in field order and classId comes last.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        classId: Int,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Here third is taken last and must be a String or null. Each argument is still stored into
     * the field of the same name.
     */
    constructor(
        classId: Int,
        first: Any?,
        second: Any?,
        fourth: Any?,
        third: String?,
    ) {
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }
}
