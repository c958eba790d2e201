/*
 * Sends one single-argument callback to three scan-screen actions, chosen by classId: a permission
 * result, a tap at an Offset, or a scanner view built from a Context. Each branch casts the
 * argument to that type.
 */
package net.belrivex.wallet.scan

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Several merged lambda bodies; [classId] selects the one that runs. */
class QrScannerStateCallbacks(
    val state: MutableState<*>,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> ScanQrScreenKt.onPermissionResult(state, o as Boolean)
            1 -> QrScannerTapCallback.onTap(state, o as Offset)
            else -> ScanQrScreenKt.createScannerView(o as Context, state)
        }
    }
}
