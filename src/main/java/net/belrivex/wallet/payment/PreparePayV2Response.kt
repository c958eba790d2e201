package net.belrivex.wallet.payment

import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.common.ContractTerms

/** A merchant's order, prepared for paying: [status] tells whether it can be paid. */
@Serializable
class PreparePayV2Response(
    val status: String,
    val transactionId: String? = null,
    val contractTerms: ContractTerms? = null,
    val amountRaw: Amount? = null,
    val amountEffective: Amount? = null,
)
