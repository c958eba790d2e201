package net.belrivex.wallet.scan

import android.content.ClipboardManager
import androidx.compose.runtime.MutableState

/** Several merged lambda bodies; [classId] selects the one that runs. */
class ScanQrScreenSingleValueActions(
    val value: Any?,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // classId 0 reads the clipboard and any other value dismisses the message. value must have the
        // branch's type, or the cast throws.
        return when (classId) {
            0 -> ScanQrScreenKt.readClipboardText(value as ClipboardManager)
            else -> ScanQrScreenKt.dismissMessage(value as MutableState<*>)
        }
    }
}
