/*
 * Holds one messenger contact's display details as a value.
 */
package net.belrivex.wallet.link

/**
 * Data class equality compares all five fields, including uriHash.
 */
data class MessengerContact(
    val displayName: String,
    val isGroup: Boolean,
    val senderAppName: String?,
    val avatarUri: String?,
    val uriHash: String,
)
