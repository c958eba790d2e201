package net.belrivex.wallet.scan

import androidx.compose.runtime.MutableState
import net.belrivex.wallet.exchanges.ExchangeAction
import net.belrivex.wallet.exchanges.ExchangeListScreenKt

/** Shared holder for two lambdas; `$r8$classId` selects which one [invoke] runs. */
class ScanQrScreenKtExternalSyntheticLambda8 : (Any?) -> Any? {
    /**
     * A value of 0 sends the argument to the scan-screen handler as a String. Any other value
     * sends it to the exchange-list handler as an ExchangeAction.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Function1<*, *>?
    @JvmField val `f$1`: MutableState<*>?

    constructor(i: Int, mutableState: MutableState<*>?, function1: Function1<*, *>?) {
        this.`$r8$classId` = i
        this.`f$0` = function1
        this.`f$1` = mutableState
    }

    /**
     * If obj does not match the type the classId expects, the cast throws.
     */
    override fun invoke(obj: Any?): Any? {
        when (this.`$r8$classId`) {
            0 ->
                return ScanQrScreenKt.onEnteredTextChange(this.`f$0`, this.`f$1`, obj as String?)
            else ->
                return ExchangeListScreenKt.`$r8$lambda$qqIAOKeojUszp3p8QaucWrWDk_w`(this.`f$0`, this.`f$1`, obj as ExchangeAction?)
        }
    }
}
