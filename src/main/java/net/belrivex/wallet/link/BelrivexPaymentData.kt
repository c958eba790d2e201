/*
 * Serializable payment record holding a required URI list, with version defaulting to 1 and other
 * fields to null.
 */
package net.belrivex.wallet.link

import kotlinx.serialization.Serializable

@Serializable
data class BelrivexPaymentData(
    val version: Int = 1,
    val includeSelf: Boolean? = null,
    /** Gesamtbetrag. Optional. */
    val totalAmount: String? = null,
    val uri: List<String>,
)
