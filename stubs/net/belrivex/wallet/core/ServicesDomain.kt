// Part of the wallet core stand-in (WalletCore.kt): exchanges to add and remove, contacts, the
// wallet's alias, its mailbox, the donation statements and the timings of the core's operations,
// and the exchanges that withdraw-exchange links name.
// From the preload: "knownExchanges" (the exchanges that answer on the network), "takenAliases",
// "mailbox" ({"id", "from", "subject", "body"}) and "donations" ({"YEAR": [{"charity", "amount"}]}).
package net.belrivex.wallet.core

import java.math.BigDecimal
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

class ServicesDomain(private val core: WalletCore, preload: JSONObject?) : CoreDomain {
    private val knownExchanges = preload?.optJSONArray("knownExchanges") ?: JSONArray()
    private val contacts = ArrayList<JSONObject>()
    private val takenAliases = HashSet<String>()
    private val mailbox = preload?.optJSONArray("mailbox") ?: JSONArray()
    private val donations = preload?.optJSONObject("donations") ?: JSONObject()

    init {
        preload?.optJSONArray("takenAliases")?.forEachString { takenAliases.add(it.lowercase()) }
    }

    override fun handle(operation: String, args: JSONObject): JSONObject? = when (operation) {
        "addExchange" -> addExchange(args.getString("exchangeBaseUrl"))
        "prepareWithdrawExchange" -> withdrawExchange(URI(args.getString("belrivexUri")))
        "deleteExchange" -> JSONObject().also { core.exchanges.removeAll { it.getString("exchangeBaseUrl") == args.getString("exchangeBaseUrl") } }
        "listContacts" -> JSONObject().put("contacts", JSONArray(contacts))
        "addContact" -> JSONObject().also { contacts.add(JSONObject().put("alias", args.getString("alias")).put("name", args.getString("name"))) }
        "deleteContact" -> JSONObject().also { contacts.removeAll { it.getString("alias") == args.getString("alias") } }
        "registerAlias" -> registerAlias(args.getString("alias"))
        "listMailboxMessages" -> JSONObject().put("messages", mailbox)
        "getDonauStatement" -> statement(args.optString("year"))
        "getPerformanceStats" -> core.performanceStats()
        else -> null
    }

    /** Adds an exchange that answers at [url]; anything that isn't an https URL is refused. */
    private fun addExchange(url: String): JSONObject {
        val uri = runCatching { URI(url) }.getOrNull()
        if (uri?.scheme != "https" || uri.host.isNullOrEmpty()) throw CoreError("INVALID_REQUEST", "$url is not an exchange's URL")
        val base = if (url.endsWith("/")) url else "$url/"
        if (core.exchanges.none { it.getString("exchangeBaseUrl") == base }) {
            var found: JSONObject? = null
            knownExchanges.forEachObject { if (it.getString("exchangeBaseUrl") == base) found = it }
            core.exchanges.add(found ?: throw CoreError("NOT_FOUND", "no exchange answers at $base"))
        }
        return JSONObject()
    }

    /**
     * The exchange that a belrivex://withdraw-exchange/HOST[/PATH]/[?amount=AMOUNT] link names, which
     * the wallet then knows like an added one, and the link's amount.
     */
    private fun withdrawExchange(link: URI): JSONObject {
        val base = "https://" + link.path.removePrefix("/").let { if (it.endsWith("/")) it else "$it/" }
        addExchange(base)
        return JSONObject().put("exchangeBaseUrl", base)
            .put("amount", link.query?.split('&')?.find { it.startsWith("amount=") }?.substringAfter('='))
    }

    private fun registerAlias(alias: String): JSONObject {
        if (!takenAliases.add(alias.lowercase())) throw CoreError("WRONG_STATE", "The alias $alias is taken.")
        return JSONObject()
    }

    /** The donations of [year] (or of the latest year) and their total. */
    private fun statement(year: String): JSONObject {
        val years = donations.keys().asSequence().sorted().toList()
        val shown = year.ifEmpty { years.lastOrNull().orEmpty() }
        val list = donations.optJSONArray(shown) ?: JSONArray()
        var total: Pair<String, BigDecimal>? = null
        list.forEachObject {
            val (currency, value) = WalletCore.parseAmount(it.getString("amount"))
            total = currency to ((total?.second ?: BigDecimal.ZERO) + value)
        }
        return JSONObject().put("year", shown).put("years", JSONArray(years)).put("donations", list)
            .put("total", total?.let { WalletCore.amount(it.first, it.second) })
    }
}
