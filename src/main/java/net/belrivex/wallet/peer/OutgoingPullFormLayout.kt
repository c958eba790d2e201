/*
 * Wraps the pull form's composable as a two-argument function. It captures every form parameter
 * and, when called with a Composer and an Int change value, forwards them all to
 * pullComposableSection when classId is 0 or to pullComposableLayout for any other classId. Each
 * call passes the same captured values through, and nothing here changes them.
 */
package net.belrivex.wallet.peer

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import net.belrivex.wallet.balances.ScopeInfo

/**
 * All fields except classId are forwarded by name to whichever function classId selects. classId
 * itself is only used to choose that function.
 */
internal class OutgoingPullFormLayout(private val state: OutgoingState, private val info: ScopeInfo, private val list: List<Any?>, private val showAll: Boolean, private val onSubmitClick: (Any?, OutgoingState) -> Any?, private val onShortcut: (Any?, OutgoingState, OutgoingState) -> Any?, private val onToggle: (Any?, OutgoingState, Any?, OutgoingState) -> Any?, private val onCancel: (OutgoingState) -> Any?, private val modifier: Modifier, private val content: (Any?, Any?, Any?, Any?, Any?) -> Any?, private val timeout: Long?, private val count: Int?, private val onConfirm: (Any?, Any?) -> Any?, private val onDismiss: (Any?, Any?) -> Any?, private val isLoading: Boolean, private val title: String, private val first: Int, private val second: Int, private val third: Int, private val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? = when (classId) {
        // p0 must be a Composer and p1 an Int, or the casts throw ClassCastException before any
        // composable runs.
        0 -> pullComposableSection(state = state, info = info, list = list, showAll = showAll, onSubmitClick = onSubmitClick, onShortcut = onShortcut, onToggle = onToggle, onCancel = onCancel, modifier = modifier, content = content, timeout = timeout, count = count, onConfirm = onConfirm, onDismiss = onDismiss, isLoading = isLoading, title = title, first = first, second = second, third = third, composer = p0 as Composer, changed = p1 as Int)
        else -> pullComposableLayout(state = state, info = info, list = list, showAll = showAll, onSubmitClick = onSubmitClick, onShortcut = onShortcut, onToggle = onToggle, onCancel = onCancel, modifier = modifier, content = content, timeout = timeout, count = count, onConfirm = onConfirm, onDismiss = onDismiss, isLoading = isLoading, title = title, first = first, second = second, third = third, composer = p0 as Composer, changed = p1 as Int)
    }
}
