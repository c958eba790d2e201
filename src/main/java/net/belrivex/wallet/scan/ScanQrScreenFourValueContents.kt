/*
 * Sends a (Composer, changed) call to one of eleven composable bodies, chosen by classId, for the
 * scan, contacts, donation, exchange, mailbox, main and action-button screens. Each body gets the
 * four stored values and the two call arguments, cast to the types it expects. The two
 * constructors fill the same four fields but take their values in different orders. Branch 1 is
 * written out in full here. It emits a top-start box node whose position goes to a remembered
 * setter over the stored state. It then emits the stored content and a context menu that reads its
 * anchor back through a remembered getter over that same state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.belrivex.wallet.scan

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.contacts.AliasRegistrationScreenKt
import net.belrivex.wallet.contacts.RegisterResult
import net.belrivex.wallet.deposit.ContextMenuAnchorGetter
import net.belrivex.wallet.deposit.ContextMenuAnchorSetter
import net.belrivex.wallet.donau.DonauComposablesKt
import net.belrivex.wallet.donau.DonauStatementScreenKt
import net.belrivex.wallet.exchanges.ExchangeShoppingScreenKt
import net.belrivex.wallet.mailbox.MailboxManager
import net.belrivex.wallet.mailbox.MailboxMessageRecord
import net.belrivex.wallet.mailbox.MailboxScreenKt
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.NewMainScreenKt
import net.belrivex.wallet.main.BelrivexActionButtonKt

/** Several merged composable lambda bodies; [classId] selects the one that runs. */
class ScanQrScreenFourValueContents : Function2<Any?, Any?, Any?> {
    /**
     * This is fixed at construction. Any value outside 0 to 9 falls to the progress-indicator
     * branch.
     */
    val classId: Int
    /**
     * What first to fourth mean depends on classId. The casts happen only in invoke, so a value of
     * the wrong type for the chosen branch is accepted at construction and throws
     * ClassCastException on the first call.
     */
    val first: Any?
    val third: Any?
    val fourth: Any?
    val second: Any?

    constructor(first: Any?, third: Any?, fourth: Any?, second: MutableState<*>, classId: Int) {
        // This constructor takes second last. Positional arguments (a, b, c, d) end up as first=a,
        // third=b, fourth=c, second=d. The constructor at the end keeps plain order.
        this.classId = classId
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = second
    }

    /**
     * o is the Composer and o1 is the changed bitmask. Each branch returns its target's result,
     * except branch 1, which returns Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (classId) {
            0 -> ScanQrScreenKt.qrScannerContent(
                first as MutableFloatState, second as MutableState<*>,
                third as MutableState<*>, fourth as ManagedActivityResultLauncher<*, *>, o as Composer, o1 as Int
            )
            // The branch expects first to be a Modifier, second a MutableState, third a
            // ComposableLambdaImpl and fourth a BasicTextContextMenuProvider.
            1 -> {
                val modifier = first as Modifier
                val state = second as MutableState<*>
                val content = third as ComposableLambdaImpl
                val provider = fourth as BasicTextContextMenuProvider
                val composer = o as Composer
                val changed = o1 as Int
                // When the low two bits of changed equal 2, the parameters are reported unchanged.
                // For example, changed=2 gives (2 and 3)=2, so the first argument is false, and
                // the group can be skipped at the else branch. Bit 0 of changed is passed as the
                // flags argument.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // On the first composition this slot holds Composer.Empty, so a setter is
                    // built and stored. Later passes get the same instance back, so the
                    // onGloballyPositioned modifier stays stable across recompositions.
                    var onPositioned = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (onPositioned === empty) {
                        onPositioned = ContextMenuAnchorSetter(state, 1)
                        composer.updateRememberedValue(onPositioned)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val positionedModifier = modifier.onGloballyPositioned(
                        onPositioned as (LayoutCoordinates) -> Unit
                    )
                    // The box policy uses top-start alignment with propagateMinConstraints set to
                    // true, so children receive the box's minimum constraints.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node opens, and all three are set on it below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(positionedModifier)
                    val constructor = ComposeUiNode.Constructor
                    // Emitting a node needs an applier. invalidApplier throws if there is none.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // This opens the node group that endNode closes further down. While inserting,
                    // a new ComposeUiNode is created. Otherwise the existing node is reused.
                    // Everything emitted in between, both the content and the menu, becomes a
                    // child of this node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Updater.set applies a value only on insert or when it differs from the
                    // node's last value, so unchanged properties are not re-applied on
                    // recomposition.
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(
                        currentCompositionLocalMap,
                        ComposeUiNode.SetResolvedCompositionLocals
                    )
                    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    // The stored content runs with changed set to 0 inside the box node.
                    content.invoke(composer, 0)
                    // This is the second remembered slot, read after the first. Slots are matched
                    // by order, so reordering these reads would hand each one the other's cached
                    // object.
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = ContextMenuAnchorGetter(state, 1)
                        composer.updateRememberedValue(onDismiss)
                    }
                    @Suppress("UNCHECKED_CAST")
                    composer.compose(6) { provider.ContextMenu(onDismiss as () -> LayoutCoordinates) }
                    composer.endNode()
                } else {
                    // On a skip, the whole group is left untouched, including the node and its
                    // remembered slots.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> AliasRegistrationScreenKt.registrationFormContent(
                first as Function3<*, *, *, *>,
                second as MutableState<*>, third as MutableState<*>, fourth as MutableState<*>, o as Composer, o1 as Int
            )
            // Here second is passed last, after third and fourth. Branches 7, 8, 9 and else do the
            // same, while branches 0, 2, 4, 5 and 6 pass the values in field order.
            3 -> AliasRegistrationScreenKt.registerResultContent(
                first as RegisterResult,
                third as Function1<*, *>, fourth as Function0<*>, second as MutableState<*>, o as Composer, o1 as Int
            )
            4 -> DonauComposablesKt.donauSelectorContent(
                first as Function1<*, *>, second as List<*>,
                third as Function0<*>, fourth as MutableIntState, o as Composer, o1 as Int
            )
            5 -> DonauStatementScreenKt.donauStatementContent(
                first as MainViewModel, second as Function0<*>,
                third as State<*>, fourth as State<*>, o as Composer, o1 as Int
            )
            6 -> ExchangeShoppingScreenKt.exchangeShoppingContent(
                first as MainViewModel,
                second as Function0<*>, third as ScopeInfo, fourth as BalanceItem, o as Composer, o1 as Int
            )
            7 -> MailboxScreenKt.mailboxContent(
                first as Function0<*>, third as MailboxManager,
                fourth as State<*>, second as MutableState<*>, o as Composer, o1 as Int
            )
            8 -> MailboxScreenKt.mailboxMessageContent(
                first as State<*>, third as MailboxManager,
                fourth as MailboxMessageRecord, second as MutableState<*>, o as Composer, o1 as Int
            )
            9 -> NewMainScreenKt.tooltipContent(
                first as TooltipState, third as Density,
                fourth as Function2<*, *, *>, second as MutableState<*>, o as Composer, o1 as Int
            )
            else -> BelrivexActionButtonKt.fakeProgressIndicatorContent(
                first as Animatable<*, *>, third as Function0<*>,
                fourth as Function0<*>, second as MutableState<*>, o as Composer, o1 as Int
            )
        }
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }
}
