/*
 * Turns taps on the scanner preview into camera focus and metering requests. detectQrScannerTap
 * hands each tap offset to focusQrOnTap, which reads the current analyzer from the shared state at
 * tap time rather than at gesture setup.
 */
package net.belrivex.wallet.scan

import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import net.belrivex.lib.android.qr.QrCameraAnalyzer
import java.util.concurrent.TimeUnit

internal suspend fun PointerInputScope.detectQrScannerTap(
    qrCameraAnalyzer: MutableState<QrCameraAnalyzer?>,
) {
    detectTapGestures { offset ->
        qrCameraAnalyzer.focusQrOnTap(offset)
    }
}

/** Focuses and meters the camera on the tapped point of the preview. */
internal fun MutableState<QrCameraAnalyzer?>.focusQrOnTap(offset: Offset) {
    // Nothing happens while no analyzer is set, or when the analyzer has no bound camera.
    value?.let { analyzer ->
        val x = offset.x
        val y = offset.y
        val previewView = analyzer.previewView
        val cameraControl = analyzer.camera?.cameraControl ?: return
        // The factory is sized to the preview, so createPoint normalizes the tap; e.g. a tap at
        // (540, 960) on a 1080x1920 view becomes the center point (0.5, 0.5).
        val factory = SurfaceOrientedMeteringPointFactory(
            previewView.width.toFloat(),
            previewView.height.toFloat(),
        )
        val point = factory.createPoint(x, y)
        val action = FocusMeteringAction.Builder(
            point,
            FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE or FocusMeteringAction.FLAG_AWB,
        ).apply {
            // Focus and metering on this point are cancelled after three seconds instead of
            // staying locked.
            setAutoCancelDuration(3, TimeUnit.SECONDS)
        }.build()
        cameraControl.startFocusAndMetering(action)
    }
}
