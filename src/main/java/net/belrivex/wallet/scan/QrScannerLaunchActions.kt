package net.belrivex.wallet.scan

import androidx.activity.compose.ManagedActivityResultLauncher

/** Several merged lambda bodies; [classId] selects the one that runs. */
class QrScannerLaunchActions(
    val launcher: ManagedActivityResultLauncher<*, *>,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val id = classId
        val launcher = launcher
        // classId 0 launches. Any other value relaunches through the same launcher.
        return when (id) {
            0 -> ScanQrScreenKt.pickGalleryImage(launcher)
            else -> ScanQrScreenKt.requestCameraPermission(launcher)
        }
    }
}
