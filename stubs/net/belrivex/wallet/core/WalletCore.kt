// Stand-in for the wallet core, the separate library by the wallet's maker that the real app sends
// its JSON requests to. It is not served, so this small in-process replacement does the work on
// in-memory state: only the operations that the app sends, each answered from the state it holds.
// The file named by the system property "belrivex.core.preload" (JSON) may preload that state.
package net.belrivex.wallet.core

import java.io.File
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

class CoreError(val code: String, override val message: String) : Exception(message)

/** One part of the core: the operations it answers and the state they work on. */
interface CoreDomain {
    /** The result of [operation], or null when this part does not answer it. */
    fun handle(operation: String, args: JSONObject): JSONObject?

    /** Brings this part's state up to the current time, before each request. */
    fun tick() {}
}

class WalletCore(preload: JSONObject? = null) {

    /** Balance per currency. */
    val balances = LinkedHashMap<String, BigDecimal>()

    /** Transactions in the JSON form the app decodes (field "type" names the kind), oldest first. */
    val transactions = ArrayList<JSONObject>()

    /** The exchanges: {"exchangeBaseUrl", "currency"}. */
    val exchanges = ArrayList<JSONObject>()

    /**
     * Peer payments that are open at an exchange, by their belrivex:// URI: {"kind" (push or
     * pull), "amount", "summary", "expiration" (ms), "state" (open, accepted, aborted, expired),
     * "transactionId" (the own transaction that made it, if any)}.
     */
    val offers = LinkedHashMap<String, JSONObject>()

    private var nextId = 1

    /** How often each operation was answered, and how long that took in all (ms). */
    private val timings = LinkedHashMap<String, Pair<Int, Long>>()

    private val domains: List<CoreDomain>

    init {
        preload?.optJSONArray("balances")?.forEachString { text ->
            val (currency, value) = parseAmount(text)
            credit(currency, value)
        }
        preload?.optJSONArray("transactions")?.forEachObject { addTransaction(it) }
        preload?.optJSONArray("exchanges")?.forEachObject { exchanges.add(it) }
        domains = listOf(TransactionDomain(this), PeerDomain(this, preload), TokenDomain(preload), BankDomain(this, preload), PaymentDomain(this, preload), ServicesDomain(this, preload))
    }

    /** Answers one request: {"type":"response","result":…} or {"type":"error","error":…}. */
    @Synchronized
    fun handleRequest(operation: String, args: String?): String {
        val started = System.nanoTime()
        try {
            return answer(operation, args)
        } finally {
            val (count, total) = timings[operation] ?: (0 to 0L)
            timings[operation] = (count + 1) to (total + (System.nanoTime() - started) / 1_000_000)
        }
    }

    fun performanceStats(): JSONObject = JSONObject().put("entries", JSONArray(timings.map { (operation, timing) ->
        JSONObject().put("operation", operation).put("count", timing.first).put("totalMillis", timing.second)
    }))

    private fun answer(operation: String, args: String?): String {
        val request = if (args.isNullOrBlank()) JSONObject() else JSONObject(args)
        return try {
            domains.forEach { it.tick() }
            val result = when (operation) {
                "getBalances" -> getBalances()
                "getExchanges" -> JSONObject().put("exchanges", JSONArray(exchanges))
                else -> domains.firstNotNullOfOrNull { it.handle(operation, request) }
                    ?: throw CoreError("UNKNOWN_OPERATION", "unknown operation $operation")
            }
            JSONObject().put("type", "response").put("result", result).toString()
        } catch (e: CoreError) {
            error(e.code, e.message)
        } catch (e: org.json.JSONException) {
            error("INVALID_REQUEST", e.message ?: "invalid request")
        }
    }

    fun newId(prefix: String) = "$prefix:${nextId++}"

    fun credit(currency: String, value: BigDecimal) {
        balances[currency] = (balances[currency] ?: BigDecimal.ZERO) + value
    }

    /** Takes [value] from the balance; refuses when the balance is too low. */
    fun debit(currency: String, value: BigDecimal) {
        val balance = balances[currency] ?: BigDecimal.ZERO
        if (balance < value) throw CoreError("INSUFFICIENT_BALANCE", "balance of ${amount(currency, balance)} is too low")
        balances[currency] = balance - value
    }

    /**
     * Adds a transaction; [tx] holds at least "type" and "amountEffective", and gets an id, a
     * state (pending), a time, "amountRaw" and "scopes" where it has none.
     */
    fun addTransaction(tx: JSONObject): JSONObject {
        val currency = parseAmount(tx.getString("amountEffective")).first
        if (!tx.has("transactionId")) tx.put("transactionId", newId("txn:${tx.getString("type")}"))
        if (!tx.has("txState")) tx.put("txState", JSONObject().put("major", "Pending"))
        if (!tx.has("timestamp")) tx.put("timestamp", JSONObject().put("ms", System.currentTimeMillis()))
        if (!tx.has("amountRaw")) tx.put("amountRaw", tx.getString("amountEffective"))
        if (!tx.has("scopes")) tx.put("scopes", JSONArray().put(JSONObject().put("currency", currency)))
        transactions.add(tx)
        return tx
    }

    fun transaction(id: String): JSONObject =
        transactions.find { it.getString("transactionId") == id } ?: throw CoreError("NOT_FOUND", "no transaction $id")

    fun setState(tx: JSONObject, major: String) {
        tx.put("txState", JSONObject().put("major", major))
    }

    fun major(tx: JSONObject): String = tx.getJSONObject("txState").getString("major")

    /** The exchange of [currency], or of [url] when given. */
    fun exchange(currency: String, url: String? = null): JSONObject =
        exchanges.find { it.getString("currency") == currency && (url == null || it.getString("exchangeBaseUrl") == url) }
            ?: throw CoreError("NOT_FOUND", "no exchange for $currency")

    /** Gives back the money that [tx] had taken from the balance. */
    fun refundDebit(tx: JSONObject) {
        if (!tx.optBoolean("debited")) return
        val (currency, value) = parseAmount(tx.getString("amountEffective"))
        credit(currency, value)
        tx.put("debited", false)
    }

    private fun getBalances(): JSONObject {
        val list = JSONArray()
        for ((currency, value) in balances) {
            list.put(
                JSONObject()
                    .put("scopeInfo", JSONObject().put("currency", currency))
                    .put("available", amount(currency, value))
                    .put("disablePeerPayments", false)
            )
        }
        return JSONObject().put("balances", list)
    }

    private fun error(code: String, message: String) = JSONObject().put("type", "error")
        .put("error", JSONObject().put("code", code).put("hint", code).put("message", message)).toString()

    companion object {
        const val PRELOAD_PROPERTY = "belrivex.core.preload"

        /** Names the exchange's bank statement, whose transfers credit manual withdrawals (BankDomain). */
        const val BANK_PROPERTY = "belrivex.core.bank"

        /** The core of this process, preloaded from the file that [PRELOAD_PROPERTY] names. */
        fun fromSettings(): WalletCore =
            WalletCore(System.getProperty(PRELOAD_PROPERTY)?.let { JSONObject(File(it).readText()) })

        fun amount(currency: String, value: BigDecimal) = "$currency:${value.stripTrailingZeros().toPlainString()}"

        fun parseAmount(text: String): Pair<String, BigDecimal> {
            val currency = text.substringBefore(':', "")
            val value = text.substringAfter(':').toBigDecimalOrNull()
            if (currency.isBlank() || value == null || value.signum() < 0) throw CoreError("INVALID_REQUEST", "not an amount: $text")
            return currency to value
        }
    }
}

fun JSONArray.forEachObject(action: (JSONObject) -> Unit) {
    for (i in 0 until length()) action(getJSONObject(i))
}

fun JSONArray.forEachString(action: (String) -> Unit) {
    for (i in 0 until length()) action(getString(i))
}
