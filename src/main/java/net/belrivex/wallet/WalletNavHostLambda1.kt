package net.belrivex.wallet

import net.belrivex.wallet.backend.BelrivexErrorInfo

// Dispatches to one of several error callbacks, chosen by classId.
class WalletNavHostLambda1(private val function: (Any?) -> Any?, private val classId: Int) : (Any?) -> Any? {

    /**
     * Any classId outside 0..6 falls to the last branch, so the argument must be a BelrivexErrorInfo
     * for every id, or the cast throws.
     */
    override fun invoke(p0: Any?): Any? {
        return when (classId) {
            0 -> forwardComposeRefundError(function, (p0 as BelrivexErrorInfo))
            1 -> forwardComposeSendError(function, (p0 as BelrivexErrorInfo))
            2 -> forwardAddBankAccountError(function, (p0 as BelrivexErrorInfo))
            3 -> forwardAliasRegistrationError(function, (p0 as BelrivexErrorInfo))
            4 -> forwardError4(function, (p0 as BelrivexErrorInfo))
            5 -> forwardError5(function, (p0 as BelrivexErrorInfo))
            6 -> forwardError6(function, (p0 as BelrivexErrorInfo))
            else -> forwardError7(function, (p0 as BelrivexErrorInfo))
        }
    }
}
