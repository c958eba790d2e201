package net.belrivex.wallet.link

/**
 * Callback data taken from an incoming link: the correlation id, the URI to
 * return to, and the messenger contact (null if the link carries no contact hints).
 */
data class ReturnCallbackInfo(
    /** Correlation id from the incoming link. */
    val correlationId: String,
    /** The URI to open to return to the sender. */
    val returnUri: String,
    /** Messenger contact from the link's optional hint params. */
    val contact: MessengerContact? = null,
)
