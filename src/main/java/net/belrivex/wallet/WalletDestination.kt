package net.belrivex.wallet

import kotlinx.serialization.Serializable

/** The app's navigation routes. */
@Serializable
sealed interface WalletDestination {
    @Serializable
    object Main : WalletDestination

    @Serializable
    class ComposeSend(
        val direction: String,
        val amount: String?,
        val summary: String?,
        val recipientHint: String?,
        val isGroup: Boolean,
        val returnUri: String,
        val correlationId: String,
    ) : WalletDestination

    @Serializable
    class ComposeRefund(val paymentUri: String, val returnUri: String, val correlationId: String) : WalletDestination

    @Serializable
    class ComposeAbort(
        val uris: List<String>,
        val reason: String?,
        val recipientHint: String?,
        val isGroup: Boolean,
        val returnUri: String,
        val correlationId: String,
    ) : WalletDestination
}
