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

/** One of the ways an order can be paid: its [amount] and what it gives. */
@Serializable
data class ContractChoice(val amount: Amount, val description: String? = null)

/** The terms of a merchant's order; with [choices], the payer pays one of them. */
@Serializable
data class ContractTerms(
    val orderId: String,
    val summary: String,
    val amount: Amount,
    val merchant: Merchant,
    val inputs: List<ContractInput> = emptyList(),
    val outputs: List<ContractOutput> = emptyList(),
    val choices: List<ContractChoice> = emptyList(),
)
