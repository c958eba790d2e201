package net.belrivex.wallet.link

/** A shared URI, whether it is the wallet's own, and its payment preview, if any. */
data class ShareSummary(
    val uri: String,
    val isOwn: Boolean,
    val preview: PaymentPreviewResult?,
)
