package net.belrivex.wallet.link

import net.belrivex.common.Amount

/** Counts and open shares summarised over several URIs, with an optional total amount. */
data class MultiUriAggregate(
    val total: Int,
    val unavailable: Int,
    val acceptedByMe: Int,
    val open: List<ShareSummary>,
    val totalAmount: Amount?,
)
