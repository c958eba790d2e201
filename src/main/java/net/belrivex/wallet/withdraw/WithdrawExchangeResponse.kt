package net.belrivex.wallet.withdraw

import kotlinx.serialization.Serializable
import net.belrivex.common.Amount

/** The exchange that a withdraw-exchange link names, and the amount it suggests. */
@Serializable
class WithdrawExchangeResponse(val exchangeBaseUrl: String, val amount: Amount? = null)
