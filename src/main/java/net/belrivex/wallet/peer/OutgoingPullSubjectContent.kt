/*
 * Binds the pull section's three flags, its confirm callback and its subject and shortcut states,
 * so pullSectionContent can be called as a two-argument function.
 */
package net.belrivex.wallet.peer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class OutgoingPullSubjectContent(private val hasShortcut: Boolean, private val hasExpiration: Boolean, private val hasSubject: Boolean, private val onConfirm: () -> Unit, private val subjectState: MutableState<Any?>, private val shortcutState: State<Any?>) : Function2<Any?, Any?, Any?> {
    /**
     * The caller must pass a Composer and an Int, or the casts throw ClassCastException.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? = pullSectionContent(hasShortcut = hasShortcut, hasExpiration = hasExpiration, hasSubject = hasSubject, onConfirm = onConfirm, subjectState = subjectState, shortcutState = shortcutState, composer = p0 as Composer, changed = p1 as Int)
}
