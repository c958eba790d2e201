package net.belrivex.wallet.link

import java.net.URLDecoder

/**
 * Reads the optional hint params and the correlation params from the query
 * string of a callback URI. All params are optional.
 *
 * Hint params are only used for display, after dropping undefined and control
 * characters.
 */
object ReturnCallbackParams {

    /** Keeps only defined, non-control characters; null when nothing visible remains. */
    private fun displayHint(value: String?): String? =
        value?.filter { it.isDefined() && !it.isISOControl() }
            ?.takeIf { it.isNotBlank() }

    /**
     * Splits the query into a map of decoded values. A URI without '?' or with nothing after it
     * yields an empty map.
     */
    private fun queryParams(uri: String): Map<String, String> {
        val query = uri.substringAfter('?', "")
        if (query.isEmpty()) return emptyMap()
        val params = linkedMapOf<String, String>()
        for (pair in query.split('&')) {
            val eq = pair.indexOf('=')
            // A pair without '=' is skipped, while "key=" keeps an empty value.
            if (eq < 0) continue
            // The first occurrence of a repeated key wins. Only the value is percent-decoded, with
            // '+' read as a space.
            params.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"))
        }
        return params
    }

    /**
     * The messenger contact carried by the URI's hint params, or null when the
     * URI carries no recipient hint.
     */
    fun contact(uri: String): MessengerContact? {
        val params = queryParams(uri)
        // Without a visible recipientHint there is no contact at all, even if the other hints are
        // present.
        val name = displayHint(params["recipientHint"]) ?: return null
        // isGroup is true only for "true" in any case. The key comes from the URI without its
        // query, so links that differ only in params share it.
        return MessengerContact(
            name,
            params["isGroup"].equals("true", ignoreCase = true),
            displayHint(params["senderAppName"]),
            params["avatarUri"]?.takeIf { it.isNotBlank() },
            OwnUriTracker.keyFor(stripQuery(uri)),
        )
    }

    /**
     * The correlation id and return URI from the query params of [uri], in any
     * order. Null when either param is missing or blank.
     */
    fun extract(uri: String): Pair<String, String>? {
        val params = queryParams(uri)
        // For "?returnUri=a%3Ab&correlationId=42" this returns ("42", "a:b").
        val correlationId = params["correlationId"]?.takeIf { it.isNotBlank() } ?: return null
        val returnUri = params["returnUri"]?.takeIf { it.isNotBlank() } ?: return null
        return Pair(correlationId, returnUri)
    }

    fun stripQuery(uri: String): String = uri.substringBefore('?')
}
