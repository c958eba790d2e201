package net.belrivex.wallet

import net.belrivex.wallet.backend.BelrivexErrorInfo

// Dispatches to one of several error callbacks, chosen by classId.
class NavHostErrorCallbacks(private val onShowError: (Any?) -> Any?, private val classId: Int) : (Any?) -> Any? {

    /**
     * Any classId outside 0..6 falls to the last branch, so the argument must be a BelrivexErrorInfo
     * for every id, or the cast throws.
     */
    override fun invoke(p0: Any?): Any? {
        return when (classId) {
            0 -> forwardComposeRefundError(onShowError, (p0 as BelrivexErrorInfo))
            1 -> forwardComposeSendError(onShowError, (p0 as BelrivexErrorInfo))
            2 -> forwardAddBankAccountError(onShowError, (p0 as BelrivexErrorInfo))
            3 -> forwardAliasRegistrationError(onShowError, (p0 as BelrivexErrorInfo))
            4 -> forwardError4(onShowError, (p0 as BelrivexErrorInfo))
            5 -> forwardError5(onShowError, (p0 as BelrivexErrorInfo))
            6 -> forwardError6(onShowError, (p0 as BelrivexErrorInfo))
            else -> forwardError7(onShowError, (p0 as BelrivexErrorInfo))
        }
    }
}
