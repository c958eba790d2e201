/*
 * Sends a single-argument callback to one of nine handlers across the scan, exchange,
 * action-button, transaction and transfer screens, chosen by classId. Every branch casts the two
 * stored values and the call argument to the handler's types. It passes them in that order, first,
 * second and then the argument. The argument's type changes by branch: a Float, a Boolean, a
 * LazyListScope, a TransferOption, a DisposableEffectScope, an Int or TransferData. An instance
 * therefore accepts only the argument its own classId expects. Each branch returns its handler's
 * result unchanged.
 */
package net.belrivex.wallet.scan

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.AnnotatedString
import net.belrivex.wallet.exchanges.ExchangeListScreenKt
import net.belrivex.wallet.exchanges.ExchangeManager
import net.belrivex.wallet.exchanges.SelectExchangeDialogFragmentKt
import net.belrivex.wallet.main.BelrivexActionButtonKt
import net.belrivex.wallet.transactions.TransactionDetailScreenKt
import net.belrivex.wallet.transactions.TransactionLinkComposableKt
import net.belrivex.wallet.transactions.TransactionManager
import net.belrivex.wallet.transactions.TransferOption
import net.belrivex.wallet.transfer.ScreenTransferKt
import net.belrivex.wallet.transfer.WireTransferDetailsScreenKt
import net.belrivex.wallet.withdraw.QrCodeSpec
import net.belrivex.wallet.withdraw.TransferData

/** Several merged lambda bodies; [classId] selects the one that runs. */
class ScanQrScreenTwoValueCallbacks(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        // Any classId above 7 reaches the wire-transfer copy handler.
        return when (classId) {
            // The argument is the new slider value as a Float, applied to the float state together
            // with second.
            0 -> ScanQrScreenKt.onSliderChange(first as MutableFloatState, second as MutableState<*>, o as Float)
            1 -> ExchangeListScreenKt.onShowDialogChange(
                first as ExchangeManager,
                second as MutableState<*>, o as Boolean
            )
            // Here the argument is a LazyListScope, so this instance serves as a list-content
            // builder that emits items from the stored list and callback.
            2 -> SelectExchangeDialogFragmentKt.exchangeListItems(
                first as List<*>, second as Function1<*, *>,
                o as LazyListScope
            )
            3 -> BelrivexActionButtonKt.onProgressChange(first as Animatable<*, *>, second as MutableState<*>, o as Float)
            4 -> TransactionDetailScreenKt.onTransferOptionSelected(
                first as Function2<*, *, *>,
                second as MutableState<*>, o as TransferOption
            )
            // The argument is a DisposableEffectScope. The handler's result is passed back as-is
            // to the caller running the effect.
            5 -> TransactionDetailScreenKt.transactionsDisposableEffect(
                first as TransactionManager,
                second as MutableState<*>, o as DisposableEffectScope
            )
            // The argument is an Int, handed to the handler together with the stored
            // AnnotatedString and callback.
            6 -> TransactionLinkComposableKt.onLinkClick(
                first as AnnotatedString,
                second as Function0<*>, o as Int
            )
            // first is the shared SnapshotStateMap and second is the QrCodeSpec. The Boolean
            // argument is the new expanded flag.
            7 -> ScreenTransferKt.onQrCodeExpandedChange(
                first as SnapshotStateMap<*, *>, second as QrCodeSpec,
                o as Boolean
            )
            else -> WireTransferDetailsScreenKt.onTransferDataCopy(
                first as Context, second as String,
                o as TransferData
            )
        }
    }
}
