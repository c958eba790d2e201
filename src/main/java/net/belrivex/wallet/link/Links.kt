package net.belrivex.wallet.link

import android.net.Uri
import net.belrivex.wallet.WalletDestination

/** What a belrivex:// URI asks the wallet to do. */
enum class BelrivexUriKind { PAY, PAY_TEMPLATE, PAY_PUSH, PAY_PULL, REFUND, WITHDRAW, WITHDRAW_EXCHANGE, PAYTO, UNKNOWN }

object BelrivexUriParser {
    private const val SCHEME = "belrivex://"
    private const val EXT_SCHEME = "ext+belrivex://"

    private val KINDS = mapOf(
        "pay" to BelrivexUriKind.PAY,
        "pay-template" to BelrivexUriKind.PAY_TEMPLATE,
        "pay-push" to BelrivexUriKind.PAY_PUSH,
        "pay-pull" to BelrivexUriKind.PAY_PULL,
        "refund" to BelrivexUriKind.REFUND,
        "withdraw" to BelrivexUriKind.WITHDRAW,
        "withdraw-exchange" to BelrivexUriKind.WITHDRAW_EXCHANGE,
    )

    /** [uri] as a belrivex:// URI: unwrapped from an https link and without the ext+ prefix. */
    fun normalize(uri: String): String {
        val unwrapped = BelrivexHttpsLink.unwrap(uri)
        return if (unwrapped.startsWith(EXT_SCHEME, ignoreCase = true)) SCHEME + unwrapped.substring(EXT_SCHEME.length)
        else unwrapped
    }

    fun classify(uri: String): BelrivexUriKind {
        val normalized = normalize(uri)
        if (normalized.startsWith("payto://", ignoreCase = true)) return BelrivexUriKind.PAYTO
        if (!normalized.startsWith(SCHEME, ignoreCase = true)) return BelrivexUriKind.UNKNOWN
        val action = normalized.substring(SCHEME.length).substringBefore('/').substringBefore('?').lowercase()
        return KINDS[action] ?: BelrivexUriKind.UNKNOWN
    }
}

/**
 * The screen for a link the wallet is asked to open: a messenger's compose request
 * (`talerlink://compose-send`, `compose-refund`, `compose-abort`), a messenger peer link, or a
 * belrivex://, ext+belrivex://, payto:// or https wallet link. Null for anything else.
 */
fun linkDestination(link: String): WalletDestination? {
    val text = link.trim()
    MessengerLinkParams.peerActionBelrivexUri(text)?.let { return WalletDestination.HandleUri(it) }
    val uri = Uri.parse(text)
    if (uri.scheme.equals(MessengerLinkParams.LINK_SCHEME, ignoreCase = true)) return composeRequest(text, uri)
    return if (BelrivexUriParser.classify(text) == BelrivexUriKind.UNKNOWN) null
    else WalletDestination.HandleUri(BelrivexUriParser.normalize(text))
}

/** A messenger's compose request; null when it lacks its correlation id or return URI. */
private fun composeRequest(link: String, uri: Uri): WalletDestination? {
    val (correlationId, returnUri) = ReturnCallbackParams.extract(link) ?: return null
    val contact = ReturnCallbackParams.contact(link)
    val isGroup = uri.getQueryParameter("isGroup").equals("true", ignoreCase = true)
    return when (uri.host) {
        "compose-send" -> WalletDestination.ComposeSend(
            direction = MessengerLinkParams.composeDirection(uri.getQueryParameter("direction")),
            amount = MessengerLinkParams.required(uri.getQueryParameter("amount")),
            summary = MessengerLinkParams.required(uri.getQueryParameter("summary")),
            recipientHint = contact?.displayName,
            isGroup = isGroup,
            senderAppName = contact?.senderAppName,
            avatarUri = contact?.avatarUri,
            returnUri = returnUri,
            correlationId = correlationId,
        )
        "compose-refund" -> MessengerLinkParams.required(uri.getQueryParameter("paymentUri"))?.let {
            WalletDestination.ComposeRefund(BelrivexUriParser.normalize(it), returnUri, correlationId)
        }
        "compose-abort" -> WalletDestination.ComposeAbort(
            uris = ComposeAbortRequest.distinctUris(uri.getQueryParameters("uri")),
            reason = uri.getQueryParameter("reason"),
            recipientHint = uri.getQueryParameter("recipientHint"),
            isGroup = isGroup,
            returnUri = returnUri,
            correlationId = correlationId,
        )
        else -> null
    }
}
