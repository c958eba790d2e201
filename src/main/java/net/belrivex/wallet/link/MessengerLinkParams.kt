package net.belrivex.wallet.link

/**
 * Helpers for reading the parameters of a messenger link.
 */
object MessengerLinkParams {

    const val LINK_SCHEME = "talerlink"

    // talerlink hosts that are peer payment actions and map to a belrivex:// URI.
    private val PEER_ACTION_HOSTS = setOf("pay-push", "pay-pull")

    /** Compose screen direction: "PAY_PULL" if requested, otherwise "PAY_PUSH". */
    fun composeDirection(value: String?): String = if (value == "PAY_PULL") "PAY_PULL" else "PAY_PUSH"

    /**
     * The belrivex:// URI for a `talerlink://` peer action link (pay-push/pay-pull), else null.
     */
    fun peerActionBelrivexUri(link: String): String? {
        val schemeEnd = link.indexOf("://")
        if (schemeEnd < 0) return null
        if (!link.substring(0, schemeEnd).equals(LINK_SCHEME, ignoreCase = true)) return null
        val rest = link.substring(schemeEnd + 3)
        val host = rest.substringBefore('/').substringBefore('?')
        if (host !in PEER_ACTION_HOSTS || !rest.startsWith("$host/")) return null
        return "belrivex://$rest" // host + path + query, scheme talerlink -> belrivex
    }

    /**
     * Null, empty and whitespace-only values all become null.
     */
    fun required(value: String?): String? = value?.takeIf { it.isNotBlank() }
}
