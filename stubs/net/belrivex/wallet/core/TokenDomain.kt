// Part of the wallet core stand-in (WalletCore.kt): the tokens that merchants gave the wallet.
// The preload's "tokens" hold them: {"discounts": [...], "subscriptions": [...]}, each token
// {"name", "merchant", "count", "validUntil": {"ms"}}.
package net.belrivex.wallet.core

import org.json.JSONArray
import org.json.JSONObject

class TokenDomain(preload: JSONObject?) : CoreDomain {
    private val discounts = preload?.optJSONObject("tokens")?.optJSONArray("discounts") ?: JSONArray()
    private val subscriptions = preload?.optJSONObject("tokens")?.optJSONArray("subscriptions") ?: JSONArray()

    override fun handle(operation: String, args: JSONObject): JSONObject? = when (operation) {
        "listTokens" -> JSONObject().put("discounts", discounts).put("subscriptions", subscriptions)
        else -> null
    }
}
