package net.belrivex.wallet.refund

import kotlinx.serialization.Serializable
import net.belrivex.common.Amount

/** A refund that a merchant's refund link gives: its transaction and amount. */
@Serializable
class StartRefundQueryForUriResponse(val transactionId: String, val amountEffective: Amount? = null)
