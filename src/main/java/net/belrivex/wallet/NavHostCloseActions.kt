package net.belrivex.wallet

import android.content.Context

// Dispatches to one of two no-argument lambda bodies, chosen by classId.
class NavHostCloseActions(
    private val value: Any?,
    private val classId: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // The captured value must be a Context for id 0 and a no-argument function for every other
        // id.
        return when (classId) {
            0 -> closeApp(value as Context)
            else -> handleUriOkClick(value as () -> Unit)
        }
    }
}
