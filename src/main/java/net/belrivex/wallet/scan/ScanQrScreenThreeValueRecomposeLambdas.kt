/*
 * Holds three captured values, a saved changed-flags word and a classId, so a composable can be
 * re-invoked with the same inputs; invoke receives the Composer and a second Int. Cases 1 to 12
 * call library composables through compose or recompose, except case 9, which invokes a
 * ComposableLambdaImpl. Case 0 and cases 14 and up hand the captures, the saved flags and both
 * invoke arguments to project recompose functions. Each constructor decides which slot gets which
 * argument, and each case reads the slots back in an order that restores that constructor's
 * argument order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package net.belrivex.wallet.scan

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuColumnBuilder
import androidx.compose.foundation.contextmenu.ContextMenuColumn
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.contextmenu.provider.ProvideBasicTextContextMenu
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider
import androidx.compose.foundation.text.selection.HandlePopup
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.mikepenz.markdown.compose.MarkdownSuccess
import com.mikepenz.markdown.compose.components.MarkdownComponents
import com.mikepenz.markdown.compose.elements.MarkdownBlockQuote
import com.mikepenz.markdown.model.State
import net.belrivex.common.Amount
import net.belrivex.common.ContractOutput
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.recomposeBalanceItem
import net.belrivex.wallet.balances.recomposeBalancesPagerActions
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.contacts.ContactEntry
import net.belrivex.wallet.contacts.recomposeAliasRegistration
import net.belrivex.wallet.contacts.recomposeContactEntry
import net.belrivex.wallet.donau.recomposeDonauStatement
import net.belrivex.wallet.link.MultiUriAggregate
import net.belrivex.wallet.mailbox.recomposeMailbox
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.recomposeNewMainScreen
import net.belrivex.wallet.payment.recomposeContractOutput
import net.belrivex.wallet.peer.recomposePeerPushCredit
import net.belrivex.wallet.transactions.TransactionPeerPushCredit
import net.belrivex.wallet.transactions.recomposeTransactionLink
import net.belrivex.wallet.transfer.TransferContext
import net.belrivex.wallet.transfer.recomposeTransferBitcoin
import net.belrivex.wallet.transfer.recomposeTransferIban
import net.belrivex.wallet.transfer.recomposeTransferBelrivex
import net.belrivex.wallet.withdraw.TransferData
import org.intellij.markdown.ast.ASTNode

/**
 * Composable restart lambda whose body is selected by [classId]; it re-invokes a composable
 * with three captured values and the captured [changedFlags].
 */
@Suppress("UNCHECKED_CAST")
public class ScanQrScreenThreeValueRecomposeLambdas : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke; 4, 7, 10 and 13 have no case and, like the values the later
     * comment names, reach the else branch.
     */
    val classId: Int
    /**
     * The captures are stored untyped and cast only inside invoke, so a wrong type surfaces as
     * ClassCastException when the lambda runs, not when it is built.
     */
    val firstCapture: Any?
    val thirdCapture: Any?
    val secondCapture: Any?
    val changedFlags: Int

    /**
     * Always sets classId 14, with function stored in thirdCapture and function1 in firstCapture.
     * Case 14 reads third, first, second, so recomposeBalancesPagerActions receives function,
     * function1, function2 in the order passed here.
     */
    constructor(
        function: Function0<Unit>,
        function1: Function0<Unit>,
        function2: Function0<Unit>,
        changedFlags: Int
    ) {
        this.classId = 14
        this.thirdCapture = function
        this.firstCapture = function1
        this.secondCapture = function2
        this.changedFlags = changedFlags
    }

    /**
     * General form that keeps obj, obj2 and obj3 in first, second, third order, matching cases
     * that read the slots in stored order.
     */
    constructor(
        obj: Any?,
        obj2: Any?,
        obj3: Any?,
        changedFlags: Int,
        classId: Int
    ) {
        this.classId = classId
        this.firstCapture = obj
        this.secondCapture = obj2
        this.thirdCapture = obj3
        this.changedFlags = changedFlags
    }

    /**
     * When the third argument is statically a Function, Kotlin overload resolution picks this more
     * specific constructor over the Any? one. The function then lands in secondCapture and obj2 in
     * thirdCapture. Cases 15, 16, 17, 20 and 22 read first, third, second, so their callees see
     * obj, obj2, function again.
     */
    constructor(
        obj: Any?,
        obj2: Any?,
        function: Function<*>,
        changedFlags: Int,
        classId: Int
    ) {
        this.classId = classId
        this.firstCapture = obj
        this.thirdCapture = obj2
        this.secondCapture = function
        this.changedFlags = changedFlags
    }

    /**
     * Always sets classId 1, and is chosen over the Function<*> constructor for these exact types;
     * the fourth Int is not stored. modifier, function and contextMenuColors go to first, second
     * and third, and case 1 reads first, third, second to pass Modifier, colors, builder.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        modifier: Modifier,
        contextMenuColors: ContextMenuColors,
        function: Function1<*, *>,
        ignored: Int,
        changedFlags: Int
    ) {
        this.classId = 1
        this.firstCapture = modifier
        this.thirdCapture = contextMenuColors
        this.secondCapture = function
        this.changedFlags = changedFlags
    }

    /**
     * p1 must be the Composer. p2 is forwarded only by case 0 and cases 14 and above; the other
     * cases ignore it.
     */
    public override fun invoke(p1: Any?, p2: Any?): Any? {
        val flags: Int = this.changedFlags
        when (classId) {
            0 -> return recomposeMultiUriAggregate(
                firstCapture as MultiUriAggregate,
                secondCapture as Function1<*, *>,
                thirdCapture as Function0<Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            // Unlike the other library calls, this case passes updateChangedFlags(1) as its flags.
            // The captured changedFlags held its $default bits: every argument is given.
            1 -> {
                (p1 as Composer).compose(updateChangedFlags(1)) { ContextMenuColumnBuilder(
                    firstCapture as Modifier,
                    thirdCapture as ContextMenuColors,
                    secondCapture as Function1<ContextMenuScope, Unit>,
                ) }
                return Unit
            }

            // Cases 2, 3, 5, 6, 8, 11 and 12 all go through recompose with the saved flags and
            // differ only in the composable called and the casts applied.
            2 -> {
                (p1 as Composer).recompose(flags) { ContextMenuColumn(
                    firstCapture as ContextMenuColors,
                    secondCapture as Modifier,
                    thirdCapture as @Composable ColumnScope.() -> Unit,
                ) }
                return Unit
            }

            3 -> {
                (p1 as Composer).recompose(flags) { BoxWithConstraints(
                    firstCapture as Modifier,
                    secondCapture as Alignment,
                    content = thirdCapture as @Composable BoxWithConstraintsScope.() -> Unit,
                ) }
                return Unit
            }

            // The third parameter gets a new no-op three-argument lambda on each call rather than
            // a capture, so only two captures sit beside the content.
            5 -> {
                (p1 as Composer).recompose(flags) { ProvideBasicTextContextMenu(
                    firstCapture as Modifier,
                    secondCapture as ProvidableCompositionLocal<TextContextMenuProvider?>,
                    { _, _, _ -> },
                    thirdCapture as @Composable () -> Unit,
                ) }
                return Unit
            }

            6 -> {
                (p1 as Composer).recompose(flags) { HandlePopup(
                    firstCapture as OffsetProvider,
                    secondCapture as Alignment,
                    thirdCapture as @Composable () -> Unit,
                ) }
                return Unit
            }

            8 -> {
                (p1 as Composer).recompose(flags) { SnackbarHost(
                    firstCapture as SnackbarHostState,
                    secondCapture as Modifier,
                    thirdCapture as @Composable (SnackbarData) -> Unit,
                ) }
                return Unit
            }

            // The saved flags pass through updateChangedFlags and get the lowest bit set before
            // reaching the lambda's four-argument invoke, which takes secondCapture and
            // thirdCapture as its two parameters.
            9 -> {
                (firstCapture as ComposableLambdaImpl)
                    .invoke(
                        secondCapture,
                        thirdCapture,
                        p1 as Composer,
                        updateChangedFlags(flags) or 1
                    )

                return Unit
            }

            11 -> {
                (p1 as Composer).recompose(flags) { MarkdownSuccess(
                    firstCapture as State.Success,
                    secondCapture as MarkdownComponents,
                    thirdCapture as Modifier,
                ) }
                return Unit
            }

            12 -> {
                (p1 as Composer).recompose(flags) { MarkdownBlockQuote(
                    firstCapture as String,
                    secondCapture as ASTNode,
                    thirdCapture as TextStyle,
                ) }
                return Unit
            }

            14 -> return recomposeBalancesPagerActions(
                thirdCapture as Function0<Unit>,
                firstCapture as Function0<Unit>,
                secondCapture as Function0<Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            15 -> return recomposeBalanceItem(
                firstCapture as BalanceItem,
                thirdCapture as Function0<Unit>,
                secondCapture as Function0<Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            16 -> return recomposeAliasRegistration(
                firstCapture as List<*>,
                thirdCapture as Function0<Unit>,
                secondCapture as Function3<Any, Any, Any, Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            17 -> return recomposeContactEntry(
                firstCapture as ContactEntry,
                thirdCapture as Function0<Unit>,
                secondCapture as Function1<Any, Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            // Cases 18, 19, 21, 23 and 24 read the slots in stored order, matching the general
            // constructor.
            18 -> return recomposeDonauStatement(
                firstCapture as MainViewModel,
                secondCapture as String,
                thirdCapture as Function0<Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            19 -> return recomposeMailbox(
                firstCapture as MainViewModel,
                secondCapture as Function2<Any, Any, Unit>,
                thirdCapture as Function0<Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            20 -> return recomposeNewMainScreen(
                firstCapture as MainViewModel,
                thirdCapture as Function2<Any, Any, Unit>,
                secondCapture as Function1<Any, Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            21 -> return recomposeContractOutput(
                firstCapture as ContractOutput,
                secondCapture as Map<*, *>,
                thirdCapture as String,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            22 -> return recomposePeerPushCredit(
                firstCapture as ColumnScope,
                thirdCapture as TransactionPeerPushCredit,
                secondCapture as Function1<Any, Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            23 -> return recomposeTransactionLink(
                firstCapture as String,
                secondCapture as String,
                thirdCapture as Function0<Unit>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            // This case, case 25 and the else branch all take an Amount. Case 25 and the else
            // branch also share a TransferContext in thirdCapture and differ only in the
            // TransferData subtype cast on firstCapture.
            24 -> return recomposeTransferBitcoin(
                firstCapture as Amount,
                secondCapture as String,
                thirdCapture as List<*>,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            // Every classId above 25, as well as any negative value, falls through to
            // recomposeTransferBelrivex below.
            25 -> return recomposeTransferIban(
                firstCapture as TransferData.IBAN,
                secondCapture as Amount,
                thirdCapture as TransferContext,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )

            else -> return recomposeTransferBelrivex(
                firstCapture as TransferData.Belrivex,
                secondCapture as Amount,
                thirdCapture as TransferContext,
                this.changedFlags,
                p1 as Composer,
                p2 as Int
            )
        }
    }
}
