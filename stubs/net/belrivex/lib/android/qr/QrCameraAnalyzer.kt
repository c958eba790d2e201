// Stand-in for the camera, a device: where CameraX would bind a preview and analyse its frames for
// QR codes, this shows a plain dark view, and no camera is bound (taps to focus are ignored).
// Pictures from the gallery are decoded for real (QrDecoder.kt).
package net.belrivex.lib.android.qr

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.camera.core.Camera

class QrCameraAnalyzer(context: Context) {
    /** Where the camera's picture shows. */
    val previewView: View = View(context).apply { setBackgroundColor(Color.DKGRAY) }

    /** The bound camera; none here. */
    val camera: Camera? = null
}
