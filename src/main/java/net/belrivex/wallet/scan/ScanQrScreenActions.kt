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
    fun onEnteredTextChange(onChange: Function1<*, *>?, text: MutableState<*>?, value: String?): Any? {
        (text as MutableState<String>).value = value.orEmpty()
        (onChange as ((String?) -> Any?)?)?.invoke(value)
        return Unit
    }

    /**
     * Looks at the entered text [text]: its links go to [found] (the first also to [onFirstLink]),
     * the count of the other words to [notLinks], and the links' summary is loaded into
     * [aggregateState] while [loading] is set.
     */
    fun findEnteredLinks(
        text: String?,
        onFirstLink: Function1<*, *>?,
        scope: CoroutineScope?,
        loading: MutableState<*>?,
        aggregateState: MutableState<*>?,
        previewer: PaymentPreviewer?,
        tracker: OwnUriTracker?,
        found: MutableState<*>?,
        notLinks: MutableState<*>?,
    ): Any? {
        val words = text.orEmpty().split(Regex("\\s+")).filter { it.isNotBlank() }
        val links = words.map { MessengerLinkParams.peerActionBelrivexUri(it) ?: it }
            .filter { BelrivexUriParser.classify(it) != BelrivexUriKind.UNKNOWN }
        (found as MutableState<List<String>>).value = links
        (notLinks as MutableState<Int>).value = words.size - links.size
        (onFirstLink as ((String?) -> Any?)?)?.invoke(links.firstOrNull())
        val aggregate = aggregateState as MutableState<MultiUriAggregate?>
        if (links.isEmpty()) aggregate.value = null
        else scope!!.launch { loadEnterLinkAggregate(links, previewer!!, tracker!!, loading as MutableState<Boolean>, aggregate) }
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
    fun pickGalleryImage(launcher: ManagedActivityResultLauncher<*, *>): Any? {
        (launcher as ManagedActivityResultLauncher<String, *>).launch("image/*")
        return Unit
    }

    /** Asks again for the camera permission. */
    fun requestCameraPermission(launcher: ManagedActivityResultLauncher<*, *>): Any? {
        (launcher as ManagedActivityResultLauncher<String, *>).launch(Manifest.permission.CAMERA)
        return Unit
    }

    /** Zooms the camera. */
    fun onSliderChange(zoom: MutableFloatState, analyzer: MutableState<*>, value: Float): Any? {
        zoom.floatValue = value
        (analyzer.value as QrCameraAnalyzer?)?.camera?.cameraControl?.setLinearZoom(value)
        return Unit
    }

    /** The camera's picture with its zoom, or the button that asks for the camera permission. */
    fun qrScannerContent(
        zoom: MutableFloatState,
        analyzer: MutableState<*>,
        granted: MutableState<*>,
        permissionLauncher: ManagedActivityResultLauncher<*, *>,
        composer: Composer,
        changed: Int,
    ): Any? {
        composer.compose(changed) {
            if (granted.value == true) {
                AndroidView(
                    factory = QrScannerStateCallbacks(analyzer, 2) as (Context) -> View,
                    modifier = Modifier.fillMaxWidth().height(240.dp)
                        .pointerInput(Unit) { detectQrScannerTap(analyzer as MutableState<QrCameraAnalyzer?>) },
                )
                Slider(zoom.floatValue, ScanQrScreenTwoValueCallbacks(0, zoom, analyzer) as (Float) -> Unit)
            } else {
                Button(onClick = QrScannerLaunchActions(permissionLauncher, 1) as () -> Unit, content = Singletons.grantPermissionLabel)
            }
        }
        return Unit
    }

    fun readClipboardText(clipboard: ClipboardManager): Any? =
        clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

    /** Dismisses the message in [message]. */
    fun dismissMessage(message: MutableState<*>): Any? {
        (message as MutableState<String?>).value = null
        return Unit
    }

    /** Re-runs [QrScannerTab] with the same arguments. */
    fun qrScannerTabRecompose(onLink: Function1<*, *>, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { QrScannerTab(onLink as (String) -> Unit) }
        return Unit
    }

    /** Starts over: no text ([text]) and no summary ([aggregate]). */
    fun clearEnteredLinks(text: MutableState<*>, aggregate: MutableState<*>): Any? {
        (text as MutableState<String>).value = ""
        (aggregate as MutableState<MultiUriAggregate?>).value = null
        return Unit
    }
}

/** The scanner's tap: focuses the camera on the tapped point. */
object QrScannerTapCallback {
    @Suppress("UNCHECKED_CAST")
    fun onTap(analyzer: MutableState<*>, offset: Offset): Any? {
        (analyzer as MutableState<QrCameraAnalyzer?>).focusQrOnTap(offset)
        return Unit
    }
}

/** The scanner's default link handler: a link found without a handler goes nowhere. */
fun ignoreScannedLink(link: String): Any? = Unit
