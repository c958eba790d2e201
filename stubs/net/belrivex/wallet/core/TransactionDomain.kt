// Part of the wallet core stand-in (WalletCore.kt): listing, reading and aborting transactions.
package net.belrivex.wallet.core

import org.json.JSONArray
import org.json.JSONObject

class TransactionDomain(private val core: WalletCore) : CoreDomain {

    override fun handle(operation: String, args: JSONObject): JSONObject? = when (operation) {
        "getTransactions" -> getTransactions(args.optString("currency").ifEmpty { null })
        "getTransactionById" -> core.transaction(args.getString("transactionId"))
        "abortTransaction" -> abort(core.transaction(args.getString("transactionId")))
        else -> null
    }

    /** The transactions, newest first, of one currency or all. */
    private fun getTransactions(currency: String?): JSONObject {
        val list = JSONArray()
        for (tx in core.transactions.asReversed()) {
            if (currency == null || WalletCore.parseAmount(tx.getString("amountEffective")).first == currency) list.put(tx)
        }
        return JSONObject().put("transactions", list)
    }

    /**
     * Only a transaction that is not final can be aborted. Money that it had taken from the
     * balance goes back.
     */
    private fun abort(tx: JSONObject): JSONObject {
        val major = core.major(tx)
        if (major != "Pending" && major != "Dialog") throw CoreError("WRONG_STATE", "transaction is $major")
        core.refundDebit(tx)
        core.setState(tx, "Aborted")
        core.offers[tx.optString("belrivexUri")]?.put("state", "aborted")
        return JSONObject()
    }
}
