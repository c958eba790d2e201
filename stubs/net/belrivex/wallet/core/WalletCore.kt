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

class WalletCore(preload: JSONObject? = null) {

    /** Balance per currency, as decimal numbers. */
    private val balances = LinkedHashMap<String, BigDecimal>()

    init {
        preload?.optJSONArray("balances")?.let { list ->
            for (i in 0 until list.length()) {
                val (currency, value) = parseAmount(list.getString(i))
                balances[currency] = (balances[currency] ?: BigDecimal.ZERO) + value
            }
        }
    }

    /** Answers one request: {"type":"response","result":…} or {"type":"error","error":…}. */
    @Synchronized
    fun handleRequest(operation: String, args: String?): String {
        val request = if (args.isNullOrBlank()) JSONObject() else JSONObject(args)
        return try {
            JSONObject().put("type", "response").put("result", dispatch(operation, request)).toString()
        } catch (e: CoreError) {
            error(e.code, e.message)
        } catch (e: org.json.JSONException) {
            error("INVALID_REQUEST", e.message ?: "invalid request")
        }
    }

    private fun dispatch(operation: String, args: JSONObject): JSONObject = when (operation) {
        "getBalances" -> getBalances()
        else -> throw CoreError("UNKNOWN_OPERATION", "unknown operation $operation")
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
