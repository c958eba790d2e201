/*
 * Runs one of two callbacks over three values captured at construction, whose types depend on
 * classId. Id 0 treats them as a navigation controller, a keyboard controller and a focus manager
 * and takes a DisposableEffectScope. Any other id treats them as a view model, a callback and a
 * state and takes a RefundStatus.
 */
package net.belrivex.wallet

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.refund.RefundStatus

// Dispatches to one of two one-argument lambda bodies, chosen by classId.
class KeyboardEffectAndRefundCallbacks(
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val classId: Int
) : (Any?) -> Any? {

    /**
     * The casts happen here, so a mismatch between classId and the captured values throws only
     * when invoked.
     */
    override fun invoke(p0: Any?): Any? {
        return when (classId) {
            0 -> hideKeyboardOnNavigation(
                (value0 as NavHostController),
                (value1 as SoftwareKeyboardController),
                (value2 as FocusManager),
                (p0 as DisposableEffectScope)
            )
            else -> handleUriRefundStatus(
                (value0 as MainViewModel),
                (value1 as () -> Unit),
                (value2 as MutableState<*>),
                (p0 as RefundStatus)
            )
        }
    }
}
