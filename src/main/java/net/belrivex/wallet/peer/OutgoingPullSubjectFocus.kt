/*
 * Moves focus to the subject field only while the shortcut flag holds true; otherwise nothing
 * happens.
 */
package net.belrivex.wallet.peer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestSubjectFocusIfShortcut(
    subjectFocusRequester: FocusRequester,
    shortcutSelected: MutableState<Boolean>,
) {
    if (!shortcutSelected.value) return
    subjectFocusRequester.requestFocus()
}
