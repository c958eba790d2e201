/*
 * Routes a one-argument callback to one of two handlers. classId 0 treats the argument as entered
 * text, and any other value treats it as an exchange menu action; both receive the stored listener
 * and state unchanged.
 */
package net.belrivex.wallet.scan

import androidx.compose.runtime.MutableState
import net.belrivex.wallet.exchanges.ExchangeAction
import net.belrivex.wallet.exchanges.ExchangeListScreenKt

/** Shared holder for two lambdas; classId selects which one [invoke] runs. */
class ScanQrScreenValueChangeCallbacks : (Any?) -> Any? {
    @JvmField val classId: Int
    @JvmField val listener: Function1<*, *>?
    @JvmField val state: MutableState<*>?

    constructor(classId: Int, state: MutableState<*>?, listener: Function1<*, *>?) {
        this.classId = classId
        this.listener = listener
        this.state = state
    }

    override fun invoke(obj: Any?): Any? {
        when (this.classId) {
            // The argument is cast per branch, so a wrong type for the chosen classId fails at
            // call time.
            0 ->
                return ScanQrScreenKt.onEnteredTextChange(this.listener, this.state, obj as String?)
            else ->
                return ExchangeListScreenKt.onExchangeMenuItem(this.listener, this.state, obj as ExchangeAction?)
        }
    }
}
