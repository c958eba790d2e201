/*
 * Draws the main screen's action button, the actions in its tooltip, and the response to choosing
 * a balance. BelrivexActionButton keeps an Animatable that each tap runs from 0 to 1 over 400 ms,
 * plus a separate Float state that the drawn button reads as the fill of its ring. A snapshotFlow
 * collector passes every animated value, together with both states, to
 * ScanQrScreenTwoValueCallbacks. onProgressChange stores a value only while anim is running and 0
 * otherwise, and the button hides the ring at 0.
 */
package net.belrivex.wallet.main

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.scan.ScanQrScreenFourValueContents
import net.belrivex.wallet.scan.ScanQrScreenTwoValueCallbacks

/** The main screen's action button: a tap runs [onClick] while a ring fills once, a long press [onLongClick]. */
@Composable
fun BelrivexActionButton(onClick: () -> Unit, onLongClick: () -> Unit) {
    // The Animatable is created once by remember, so every tap animates this same object.
    val anim = remember { Animatable(0f) }
    val progress = remember { mutableStateOf(0f) }
    val scope = rememberCoroutineScope()
    // Keyed on anim, which never changes, so a single collector starts when the button enters
    // composition and runs until it leaves; every new anim.value is handed on together with anim
    // and progress.
    LaunchedEffect(anim) { snapshotFlow { anim.value }.collect { ScanQrScreenTwoValueCallbacks(3, anim, progress)(it) } }
    // The animation is launched without waiting, so onClick runs at once; snapTo(0f) stops a fill
    // that is still running, so a tap at 0.6 starts the ring again from 0.
    val click = {
        scope.launch { anim.snapTo(0f); anim.animateTo(1f, tween(400)) }
        onClick()
    }
    (ScanQrScreenFourValueContents(anim, click, onLongClick, progress, 10) as @Composable () -> Unit)()
}

/** The action button's pieces. */
@Suppress("UNCHECKED_CAST")
object BelrivexActionButtonKt {
    /** The button: the ring of [progressState] beside its label; a tap calls [onClick], a long press [onLongClick]. */
    @OptIn(ExperimentalFoundationApi::class)
    fun fakeProgressIndicatorContent(anim: Animatable<*, *>, onClick: Function0<*>, onLongClick: Function0<*>, progressState: MutableState<*>, composer: Composer, changed: Int): Any? {
        // The value is cast to Float, so the state passed in must hold a Float, or the cast
        // throws.
        val progress = progressState.value as Float
        composer.compose(changed) {
            Row(
                Modifier.fillMaxWidth().padding(16.dp).clip(MaterialTheme.shapes.extraLarge).background(MaterialTheme.colorScheme.primaryContainer)
                    .combinedClickable(onLongClick = { onLongClick() }) { onClick() }.padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The ring is drawn only when progress is above 0; at exactly 0 only the label
                // shows.
                if (progress > 0f) CircularProgressIndicator(progress = { progress }, Modifier.size(20.dp))
                Text(stringResource(R.string.scan_qr_title), Modifier.padding(start = 8.dp))
            }
        }
        return Unit
    }

    /** The ring's [value] while [anim] runs; none once it stopped. */
    fun onProgressChange(anim: Animatable<*, *>, progressState: MutableState<*>, value: Float): Any? {
        (progressState as MutableState<Float>).value = if (anim.isRunning) value else 0f
        // While anim runs, a value such as 0.5 is stored unchanged; once it has stopped, any value
        // is stored as 0, which hides the ring.
        return Unit
    }
}

/** The main screen's tooltip. */
@Suppress("UNCHECKED_CAST")
object NewMainScreenKt {
    /** The actions of [tooltip]: each closes it, clears [actionsShown] and goes to its screen through [onNavigate]. */
    fun tooltipContent(tooltip: TooltipState, density: Density, onNavigate: Function2<*, *, *>, actionsShown: MutableState<*>, composer: Composer, changed: Int): Any? {
        // The steps run in this order: hide the actions, dismiss the tooltip, then navigate with
        // false as the second argument.
        val go = { destination: WalletDestination ->
            (actionsShown as MutableState<Boolean>).value = false
            tooltip.dismiss()
            (onNavigate as (Any?, Any?) -> Any?)(destination, false)
        }
        composer.compose(changed) {
            Column {
                // There are two fixed actions. 16.dp.toSp() divides by the font scale, so at a
                // font scale of 2 it gives 8 sp, which still renders 16 dp tall.
                listOf(WalletDestination.OutgoingPush to R.string.outgoing_push_title, WalletDestination.OutgoingPull to R.string.outgoing_pull_title)
                    .forEach { (destination, label) ->
                        TextButton(onClick = { go(destination) }) { Text(stringResource(label), fontSize = with(density) { 16.dp.toSp() }) }
                    }
            }
        }
        return Unit
    }
}

/** A balance of the main screen was chosen: it becomes the shown scope and its details open; one without peer payments says so through [showMessage]. */
fun openBalanceDetails(model: MainViewModel, context: Context, showMessage: (String) -> Unit, onShowDetails: (BalanceItem, ScopeInfo) -> Unit, item: BalanceItem): Any? {
    // The scope is set first, so it is already the shown one when the message or the details
    // appear.
    model.displayScope(item.scopeInfo)
    // A balance without peer payments gets a message, but its details still open below.
    if (item.disablePeerPayments) showMessage(context.getString(R.string.main_peer_disabled, item.scopeInfo.currency))
    // The scope passed is always the item's own scopeInfo.
    onShowDetails(item, item.scopeInfo)
    return Unit
}
