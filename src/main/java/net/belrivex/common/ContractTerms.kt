package net.belrivex.common

import kotlinx.serialization.Serializable

/** A merchant as its order names it; [logo] is a base64 image. */
@Serializable
data class Merchant(val name: String, val logo: String? = null)

/** A token or coin the order asks the payer to spend. */
@Serializable
data class ContractInput(val type: String, val tokenFamilySlug: String? = null, val count: Int = 1)

/** A token the order gives the payer. */
@Serializable
data class ContractOutput(val type: String, val tokenFamilySlug: String? = null, val count: Int = 1)

/** The terms of a merchant's order. */
@Serializable
data class ContractTerms(
    val orderId: String,
    val summary: String,
    val amount: Amount,
    val merchant: Merchant,
    val inputs: List<ContractInput> = emptyList(),
    val outputs: List<ContractOutput> = emptyList(),
)
