// Part of the wallet core stand-in (WalletCore.kt): money between the wallet and bank accounts.
// A manual withdrawal waits for the user's bank transfer to the exchange's account (the
// preload's exchange field "iban") and is credited once the exchange's bank statement (the file
// that the property belrivex.core.bank names: [{"subject": …}, …]) holds a transfer with its
// subject; a deposit takes money from the balance to a known account.
package net.belrivex.wallet.core

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class BankDomain(private val core: WalletCore, preload: JSONObject?) : CoreDomain {
    private val accounts = ArrayList<JSONObject>()

    init {
        preload?.optJSONArray("bankAccounts")?.forEachObject { addAccount(it.getString("paytoUri"), it.optString("label")) }
    }

    override fun handle(operation: String, args: JSONObject): JSONObject? = when (operation) {
        "getWithdrawalDetailsForAmount" -> details(args)
        "acceptManualWithdrawal" -> acceptManualWithdrawal(args)
        "listBankAccounts" -> JSONObject().put("accounts", JSONArray(accounts))
        "addBankAccount" -> addAccount(args.getString("paytoUri"), args.optString("label")).let { JSONObject() }
        "createDepositGroup" -> deposit(args.getString("depositPaytoUri"), args.getString("amount"))
        else -> null
    }

    /** Credits each waiting manual withdrawal whose subject the exchange's bank statement holds. */
    override fun tick() {
        val statement = System.getProperty(WalletCore.BANK_PROPERTY)?.let(::File)?.takeIf { it.exists() } ?: return
        val subjects = HashSet<String>().apply { JSONArray(statement.readText()).forEachObject { add(it.getString("subject")) } }
        for (tx in core.transactions) {
            val subject = tx.optJSONArray("transferData")?.optJSONObject(0)?.optString("subject")
            if (tx.getString("type") != "withdrawal" || core.major(tx) != "Pending" || subject !in subjects) continue
            WalletCore.parseAmount(tx.getString("amountEffective")).let { (currency, value) -> core.credit(currency, value) }
            core.setState(tx, "Done")
        }
    }

    private fun details(args: JSONObject): JSONObject {
        val amount = args.getString("amount")
        val exchange = core.exchange(WalletCore.parseAmount(amount).first, args.getString("exchangeBaseUrl"))
        return JSONObject().put("amountRaw", amount).put("amountEffective", amount).put("exchangeBaseUrl", exchange.getString("exchangeBaseUrl"))
    }

    /** A withdrawal that waits for a bank transfer with its own subject to the exchange's account. */
    private fun acceptManualWithdrawal(args: JSONObject): JSONObject {
        val details = details(args)
        val exchange = core.exchange(WalletCore.parseAmount(args.getString("amount")).first, args.getString("exchangeBaseUrl"))
        val iban = exchange.optString("iban").ifEmpty { throw CoreError("NOT_FOUND", "the exchange has no bank account") }
        val transfer = JSONArray().put(
            JSONObject().put("type", "iban").put("iban", iban)
                .put("receiverName", exchange.optString("receiverName", exchange.getString("exchangeBaseUrl")))
                .put("subject", core.newId("RESERVE").replace(":", ""))
        )
        val tx = core.addTransaction(
            JSONObject().put("type", "withdrawal").put("amountRaw", details.getString("amountRaw"))
                .put("amountEffective", details.getString("amountEffective"))
                .put("exchangeBaseUrl", details.getString("exchangeBaseUrl")).put("transferData", transfer)
        )
        return JSONObject().put("transactionId", tx.getString("transactionId")).put("transferData", transfer)
    }

    /** Knows an IBAN account; one without an IBAN is refused. */
    private fun addAccount(paytoUri: String, label: String) {
        val iban = paytoUri.removePrefix("payto://iban/").substringBefore('?')
        if (!paytoUri.startsWith("payto://iban/") || iban.isBlank()) throw CoreError("INVALID_REQUEST", "The account has no IBAN.")
        accounts.add(JSONObject().put("bankAccountId", core.newId("acct")).put("paytoUri", paytoUri).put("label", label))
    }

    private fun deposit(paytoUri: String, amount: String): JSONObject {
        val (currency, value) = WalletCore.parseAmount(amount)
        core.debit(currency, value)
        val tx = core.addTransaction(
            JSONObject().put("type", "deposit").put("amountEffective", amount).put("targetPaytoUri", paytoUri).put("debited", true)
        )
        return JSONObject().put("transactionId", tx.getString("transactionId"))
    }
}
