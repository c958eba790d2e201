package net.belrivex.wallet.link

import java.util.regex.Pattern

object BelrivexHttpsLink {

    /**
     * Each host is regex-quoted, and the slash before # is optional.
     */
    private val LINK_PREFIX_PATTERN: String = BelrivexLinkHosts.ACCEPTED_HOSTS
        .joinToString(prefix = "https://(?:", postfix = ")/link/?#", separator = "|") { Pattern.quote(it) }
    private val LINK_REGEX = Regex("^$LINK_PREFIX_PATTERN(.*)$")
    private const val BELRIVEX_SCHEME = "belrivex://"
    // Kurzform ohne Schema: SEGMENT/...
    private val SHORT_FORM = Regex("^[A-Za-z0-9-]+/.*")

    /** Regex-Präfix für Links auf den akzeptierten Hosts. */
    fun linkPrefixPattern(): String = LINK_PREFIX_PATTERN

    fun unwrap(uri: String): String {
        val u = uri.trim()
        val m = LINK_REGEX.find(u) ?: return u
        val payload = m.groupValues[1]
        val lower = payload.lowercase()
        if (lower.startsWith(BELRIVEX_SCHEME) || lower.startsWith("ext+belrivex://")) return payload
        if (payload.startsWith("/") && payload.substring(1).matches(SHORT_FORM)) return "belrivex:/$payload"
        if (payload.matches(SHORT_FORM)) return "$BELRIVEX_SCHEME$payload"
        // A payload in none of the accepted forms returns the whole trimmed link.
        return u
    }

    fun wrap(belrivexUri: String): String {
        var u = belrivexUri.trim()
        // Scheme removal ignores case, and the wrapped link keeps the remainder as given.
        if (u.startsWith(BELRIVEX_SCHEME, ignoreCase = true)) u = u.substring(BELRIVEX_SCHEME.length)
        return "https://${BelrivexLinkHosts.WRAP_HOST}/link#$u"
    }
}
