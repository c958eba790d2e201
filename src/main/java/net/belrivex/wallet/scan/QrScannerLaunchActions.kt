package net.belrivex.wallet.scan

import androidx.activity.compose.ManagedActivityResultLauncher

/** Several merged lambda bodies; [classId] selects the one that runs. */
class QrScannerLaunchActions(
    val launcher: ManagedActivityResultLauncher<*, *>,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // classId 0 picks a gallery image. Any other value asks again for the camera permission
        // through the same launcher.
        return when (classId) {
            0 -> ScanQrScreenKt.pickGalleryImage(launcher)
            else -> ScanQrScreenKt.requestCameraPermission(launcher)
        }
    }
}
