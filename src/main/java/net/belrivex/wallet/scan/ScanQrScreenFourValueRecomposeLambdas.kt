/*
 * Holds four captured values and an int, and when invoked with a Composer and a changed int it
 * runs the Compose body that classId selects, casting each slot back to that body's parameter
 * type. The secondary constructors store their arguments in a fixed slot order, and all but the
 * MainViewModel one set classId themselves. The matching branch reads the slots in whatever order
 * returns the arguments to the callee's order. Branches 1, 3, 4 and 5 build the call inline; the
 * rest hand slots, flags and the changed int to a recompose function in another package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.belrivex.wallet.scan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.navigation.NavController
import com.mikepenz.markdown.compose.elements.MarkdownHeader
import net.belrivex.common.ContractInput
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.accounts.addBankAccountScreenRecompose
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.compose.selectionModeTopAppBarRecompose
import net.belrivex.wallet.deposit.depositScreenRecompose
import net.belrivex.wallet.deposit.payToUriScreenRecompose
import net.belrivex.wallet.link.composeAbortScreenRecompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.payment.PaymentTokenAvailabilityDetails
import net.belrivex.wallet.payment.WalletTemplateDetails
import net.belrivex.wallet.payment.payTemplateOrderRecompose
import net.belrivex.wallet.payment.promptPaymentInputRecompose
import net.belrivex.wallet.peer.IncomingData
import net.belrivex.wallet.peer.IncomingTerms
import net.belrivex.wallet.peer.incomingComposableRecompose
import net.belrivex.wallet.tokens.TokenViewMode
import net.belrivex.wallet.tokens.tokenListScreenRecompose
import net.belrivex.wallet.transactions.transactionDetailScreenRecompose
import net.belrivex.wallet.withdraw.promptWithdrawScreenRecompose
import org.intellij.markdown.IElementType
import org.intellij.markdown.ast.ASTNode

// Dispatches to one of several (Composer, Int) lambda bodies with four captured values and an int, selected by classId.
class ScanQrScreenFourValueRecomposeLambdas(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val flags: Int,
    val classId: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Stores function1 before function, so second holds the Function1 and third the Function2.
     * Branch 9 reads third before second, so payToUriScreenRecompose still gets list, function,
     * function1, function2.
     */
    constructor(list: List<*>, function: Function2<*, *, *>, function1: Function1<*, *>,
                function2: Function1<*, *>, flags: Int) :
        this(list, function1, function, function2, flags, 9)

    // The first int argument is not stored; the second one is.
    constructor(s: String, node: ASTNode, style: TextStyle, type: IElementType, changed: Int, defaults: Int) :
        this(s as Any?, node, style, type, defaults, 5)

    /**
     * Rotates the callbacks into second, third and fourth as function1, function2, function.
     * Branch 7 reads fourth, second, third, which restores the declared order.
     */
    constructor(list: SnapshotStateList<*>, function: Function0<*>, function1: Function0<*>,
                function2: Function0<*>, flags: Int) :
        this(list, function1, function2, function, flags, 7)

    /**
     * Puts the onDismissRequest callback last and the modifier first, and branch 1 unpacks them by
     * slot. Change this mapping and that branch together.
     */
    internal constructor(function: Function0<*>, modifier: Modifier, properties: DialogProperties,
                impl: ComposableLambdaImpl, flags: Int) :
        this(modifier, properties, impl, function, flags, 1)

    /**
     * Here the caller chooses classId, and o1 and function trade places. Cases 6 and 10
     * read fourth before third to restore the caller's order.
     */
    constructor(model: MainViewModel, o: Any?, function: Function0<*>, o1: Any?, flags: Int, classId: Int) :
        this(model, o, o1, function, flags, classId)

    /**
     * Every branch casts p0 to Composer, and only the delegating branches forward p1. A classId
     * without its own branch, such as 2 or anything above 15, reaches else. Slots that don't match
     * the chosen branch's casts throw ClassCastException.
     */
    override operator fun invoke(p0: Any?, p1: Any?): Any? = when (classId) {
        // Branches 0, 8, 14, 15 and else share one layout (view model, a value, a Function2, a
        // Function0) and pass it through in stored order.
        0 -> scanQrScreenRecompose(
            first as MainViewModel, second as ScanTab, third as Function2<*, *, *>, fourth as Function0<*>,
            flags, p0 as Composer, p1 as Int,
        )
        // Bit 0 is ORed into the stored flags before they pass through updateChangedFlags.
        1 -> {
            // The callback sits in fourth because the internal constructor rotated it to the end.
            val function = fourth as Function0<*>
            val modifier = first as Modifier
            val properties = second as DialogProperties
            val impl = third as ComposableLambdaImpl
            (p0 as Composer).recompose(flags) { BasicAlertDialog(function as () -> Unit, modifier, properties, impl as @Composable () -> Unit) }
            // The result of recompose is dropped, and the branch yields Unit so invoke has a value
            // to return.
            Unit
        }
        // Unlike cases 1 and 4, bit 0 is ORed in after updateChangedFlags. Moving it before
        // would change what the call receives.
        3 -> {
            // first holds the composable lambda itself, and the other three slots become its three
            // parameters in slot order.
            val impl = first as ComposableLambdaImpl
            val changed = updateChangedFlags(flags) or 1
            impl.invoke(second, third, fourth, p0 as Composer, changed)
            Unit
        }
        4 -> {
            // The cast allows null, so a missing Boolean still serves as an effect key; with
            // second it decides when LifecycleStartEffect restarts its effects.
            val b = first as Boolean?
            val owner = third as LifecycleOwner
            // This Function1 becomes the effect block, with LifecycleStartStopEffectScope as
            // receiver. The cast is unchecked, so a mismatch only shows when the block runs.
            val function = fourth as Function1<*, *>
            (p0 as Composer).recompose(flags) { LifecycleStartEffect(b, second, lifecycleOwner = owner, effects = function as LifecycleStartStopEffectScope.() -> LifecycleStopOrDisposeEffectResult) }
            Unit
        }
        // Here flags holds the second int from the six-argument constructor, the call's defaults
        // mask; the child type is passed as given, and updateChangedFlags only sees the constant 1.
        5 -> {
            val s = first as String
            val node = second as ASTNode
            val style = third as TextStyle
            val type = fourth as IElementType
            (p0 as Composer).compose(updateChangedFlags(1)) { MarkdownHeader(s, node, style, type) }
            Unit
        }
        // Kotlin picks the MainViewModel constructor for any call whose first and third arguments
        // are a MainViewModel and a Function0, because it is more specific than the primary one.
        // The swap it makes is what this branch reverses.
        6 -> addBankAccountScreenRecompose(
            first as MainViewModel, second as String, fourth as Function0<*>, third as Function1<*, *>,
            flags, p0 as Composer, p1 as Int,
        )
        7 -> selectionModeTopAppBarRecompose(
            first as SnapshotStateList<*>, fourth as Function0<*>, second as Function0<*>, third as Function0<*>,
            flags, p0 as Composer, p1 as Int,
        )
        8 -> depositScreenRecompose(
            first as MainViewModel, second as WalletDestination.Deposit, third as Function2<*, *, *>,
            fourth as Function0<*>, flags, p0 as Composer, p1 as Int,
        )
        9 -> payToUriScreenRecompose(
            first as List<*>, third as Function2<*, *, *>, second as Function1<*, *>, fourth as Function1<*, *>,
            flags, p0 as Composer, p1 as Int,
        )
        10 -> composeAbortScreenRecompose(
            first as MainViewModel, second as WalletDestination.ComposeAbort, fourth as Function0<*>,
            third as NavController, flags, p0 as Composer, p1 as Int,
        )
        11 -> payTemplateOrderRecompose(
            first as List<*>, second as WalletTemplateDetails, third as Function1<*, *>, fourth as Function1<*, *>,
            flags, p0 as Composer, p1 as Int,
        )
        // No slot here is a callback: the input, a string, a map and the availability details go
        // through in stored order.
        12 -> promptPaymentInputRecompose(
            first as ContractInput, second as String, third as Map<*, *>, fourth as PaymentTokenAvailabilityDetails,
            flags, p0 as Composer, p1 as Int,
        )
        13 -> incomingComposableRecompose(
            first as ColumnScope, second as IncomingTerms, third as Function1<*, *>, fourth as IncomingData,
            flags, p0 as Composer, p1 as Int,
        )
        14 -> tokenListScreenRecompose(
            first as MainViewModel, second as TokenViewMode, third as Function2<*, *, *>, fourth as Function0<*>,
            flags, p0 as Composer, p1 as Int,
        )
        // Accepts any WalletDestination, while branches 8, 10 and else require a specific subtype
        // in second.
        15 -> transactionDetailScreenRecompose(
            first as MainViewModel, second as WalletDestination, third as Function2<*, *, *>,
            fourth as Function0<*>, flags, p0 as Composer, p1 as Int,
        )
        else -> promptWithdrawScreenRecompose(
            first as MainViewModel, second as WalletDestination.PromptWithdraw, third as Function2<*, *, *>,
            fourth as Function0<*>, flags, p0 as Composer, p1 as Int,
        )
    }
}
