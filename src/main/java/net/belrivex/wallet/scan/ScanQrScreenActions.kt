package net.belrivex.wallet.scan

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.belrivex.lib.android.qr.QrCameraAnalyzer
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.link.BelrivexUriKind
import net.belrivex.wallet.link.BelrivexUriParser
import net.belrivex.wallet.link.MessengerLinkParams
import net.belrivex.wallet.link.MultiUriAggregate
import net.belrivex.wallet.link.OwnUriTracker
import net.belrivex.wallet.link.PaymentPreviewer
import net.belrivex.wallet.scan.ComposableSingletonsScanQrScreenKt as Singletons

/** The scan screen's callbacks and contents. */
@Suppress("UNCHECKED_CAST")
object ScanQrScreenKt {
    /** The entered text changed. */
    fun `$r8$lambda$K8ey4W7DE7_Qg57LDBMPmoBxvqk`(f1: Function1<*, *>?, state: MutableState<*>?, value: String?): Any? {
        (state as MutableState<String>).value = value.orEmpty()
        (f1 as ((String?) -> Any?)?)?.invoke(value)
        return Unit
    }

    /**
     * Looks at the entered text [str]: its links go to [s3] (the first also to [f1]), the count of
     * the other words to [s4], and the links' summary is loaded into [s2] while [s1] is set.
     */
    fun `$r8$lambda$cuIvRHBUylbb23tAwq40J_ogIMQ`(
        str: String?,
        f1: Function1<*, *>?,
        scope: CoroutineScope?,
        s1: MutableState<*>?,
        s2: MutableState<*>?,
        previewer: PaymentPreviewer?,
        tracker: OwnUriTracker?,
        s3: MutableState<*>?,
        s4: MutableState<*>?,
    ): Any? {
        val words = str.orEmpty().split(Regex("\\s+")).filter { it.isNotBlank() }
        val links = words.map { MessengerLinkParams.peerActionBelrivexUri(it) ?: it }
            .filter { BelrivexUriParser.classify(it) != BelrivexUriKind.UNKNOWN }
        (s3 as MutableState<List<String>>).value = links
        (s4 as MutableState<Int>).value = words.size - links.size
        (f1 as ((String?) -> Any?)?)?.invoke(links.firstOrNull())
        val aggregate = s2 as MutableState<MultiUriAggregate?>
        if (links.isEmpty()) aggregate.value = null
        else scope!!.launch { loadEnterLinkAggregate(links, previewer!!, tracker!!, s1 as MutableState<Boolean>, aggregate) }
        return Unit
    }

    /** The camera's view; the analyzer behind it goes to [state]. */
    fun createScannerView(context: Context, state: MutableState<*>): Any? =
        QrCameraAnalyzer(context).also { (state as MutableState<QrCameraAnalyzer?>).value = it }.previewView

    fun onPermissionResult(state: MutableState<*>, granted: Boolean): Any? {
        (state as MutableState<Boolean>).value = granted
        return Unit
    }

    /** Asks the gallery for a picture. */
    fun launchActivity(launcher: ManagedActivityResultLauncher<*, *>): Any? {
        (launcher as ManagedActivityResultLauncher<String, *>).launch("image/*")
        return Unit
    }

    /** Asks again for the camera permission. */
    fun relaunchActivity(launcher: ManagedActivityResultLauncher<*, *>): Any? {
        (launcher as ManagedActivityResultLauncher<String, *>).launch(Manifest.permission.CAMERA)
        return Unit
    }

    /** Zooms the camera. */
    fun onSliderChange(floatState: MutableFloatState, state: MutableState<*>, value: Float): Any? {
        floatState.floatValue = value
        (state.value as QrCameraAnalyzer?)?.camera?.cameraControl?.setLinearZoom(value)
        return Unit
    }

    /** The camera's picture with its zoom, or the button that asks for the camera permission. */
    fun qrScannerContent(
        floatState: MutableFloatState,
        s1: MutableState<*>,
        s2: MutableState<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        composer: Composer,
        changed: Int,
    ): Any? {
        composer.compose(changed) {
            if (s2.value == true) {
                AndroidView(
                    factory = ScanQrScreenKtExternalSyntheticLambda23(s1, 2) as (Context) -> View,
                    modifier = Modifier.fillMaxWidth().height(240.dp)
                        .pointerInput(Unit) { detectQrScannerTap(s1 as MutableState<QrCameraAnalyzer?>) },
                )
                Slider(floatState.floatValue, ScanQrScreenKtExternalSyntheticLambda32(0, floatState, s1) as (Float) -> Unit)
            } else {
                Button(onClick = ScanQrScreenKtExternalSyntheticLambda28(launcher, 1) as () -> Unit, content = Singletons.grantPermissionLabel)
            }
        }
        return Unit
    }

    fun readClipboardText(clipboard: ClipboardManager): Any? =
        clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

    /** Dismisses the message in [state]. */
    fun updateState(state: MutableState<*>): Any? {
        (state as MutableState<String?>).value = null
        return Unit
    }

    /** Re-runs [QrScannerTab] with the same arguments. */
    fun restartScanQrScreen(f1: Function1<*, *>, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { QrScannerTab(f1 as (String) -> Unit) }
        return Unit
    }

    /** Starts over: no text ([s1]) and no summary ([s2]). */
    fun updateScanStates(s1: MutableState<*>, s2: MutableState<*>): Any? {
        (s1 as MutableState<String>).value = ""
        (s2 as MutableState<MultiUriAggregate?>).value = null
        return Unit
    }
}

/** The scanner's tap: focuses the camera on the tapped point. */
object `ScanQrScreenKt$QrScannerTab$2$1$1$1$1` {
    @Suppress("UNCHECKED_CAST")
    fun onTap(state: MutableState<*>, offset: Offset): Any? {
        (state as MutableState<QrCameraAnalyzer?>).focusQrOnTap(offset)
        return Unit
    }
}

/** The scanner's default link handler: a link found without a handler goes nowhere. */
fun scanQrScreenStringLambda(value: String): Any? = Unit
