// Part of the wallet core stand-in (WalletCore.kt): peer payments. A push payment takes money from
// the balance and opens an offer at the exchange under a belrivex://pay-push/ URI, which a push
// credit accepts; a pull request opens a belrivex://pay-pull/ offer, which a pull debit pays.
// The preload's "offers" are payments that other wallets made: {"uri", "amount", "summary"}.
package net.belrivex.wallet.core

import java.math.BigDecimal
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

class PeerDomain(private val core: WalletCore, preload: JSONObject?) : CoreDomain {

    init {
        preload?.optJSONArray("offers")?.forEachObject { offer ->
            val uri = offer.getString("uri")
            offer.put("kind", if (uri.contains("://pay-pull/")) "pull" else "push")
            if (!offer.has("state")) offer.put("state", "open")
            core.offers[uri] = offer
        }
    }

    override fun handle(operation: String, args: JSONObject): JSONObject? = when (operation) {
        "checkPeerPushDebit" -> checkPush(args)
        "getMaxPeerPushDebitAmount" -> (core.balances[args.getString("currency")] ?: BigDecimal.ZERO).let {
            val max = WalletCore.amount(args.getString("currency"), it)
            JSONObject().put("rawAmount", max).put("effectiveAmount", max)
        }
        "initiatePeerPushDebit" -> initiate(args, "push")
        "checkPeerPullCredit" -> checkPull(args)
        "initiatePeerPullCredit" -> initiate(args, "pull")
        "preparePeerPushCredit" -> prepare(args.getString("belrivexUri"), "push")
        "confirmPeerPushCredit" -> confirm(args.getString("transactionId"), "peer-push-credit")
        "preparePeerPullDebit" -> prepare(args.getString("belrivexUri"), "pull")
        "confirmPeerPullDebit" -> confirm(args.getString("transactionId"), "peer-pull-debit")
        else -> null
    }

    /** Offers past their expiration expire, and so do the own transactions that made them. */
    override fun tick() {
        val now = System.currentTimeMillis()
        for (offer in core.offers.values) {
            if (offer.getString("state") != "open" || offer.optLong("expiration", Long.MAX_VALUE) > now) continue
            offer.put("state", "expired")
            val own = offer.optString("transactionId").ifEmpty { null }?.let(core::transaction) ?: continue
            if (core.major(own) == "Pending") {
                core.refundDebit(own)
                core.setState(own, "Expired")
            }
        }
    }

    private fun checkPush(args: JSONObject): JSONObject {
        val (currency, value) = WalletCore.parseAmount(args.getString("amount"))
        val exchange = core.exchange(currency, args.optString("exchangeBaseUrl").ifEmpty { null })
        if ((core.balances[currency] ?: BigDecimal.ZERO) < value) throw CoreError("INSUFFICIENT_BALANCE", "balance too low for ${args.getString("amount")}")
        return fees(exchange, args.getString("amount"))
    }

    private fun checkPull(args: JSONObject): JSONObject {
        val (currency, _) = WalletCore.parseAmount(args.getString("amount"))
        return fees(core.exchange(currency, args.getString("exchangeBaseUrl")), args.getString("amount"))
    }

    private fun fees(exchange: JSONObject, amount: String) = JSONObject()
        .put("exchangeBaseUrl", exchange.getString("exchangeBaseUrl")).put("amountRaw", amount).put("amountEffective", amount)

    /** Makes a push payment (money leaves the balance now) or a pull request. */
    private fun initiate(args: JSONObject, kind: String): JSONObject {
        val terms = args.getJSONObject("partialContractTerms")
        val amount = terms.getString("amount")
        val (currency, value) = WalletCore.parseAmount(amount)
        val exchange = core.exchange(currency, args.optString("exchangeBaseUrl").ifEmpty { null })
        if (kind == "push") core.debit(currency, value)
        val uri = "belrivex://pay-$kind/${URI(exchange.getString("exchangeBaseUrl")).host}/" +
            core.newId("PURSE").replace(":", "")
        val expiration = terms.getLong("purse_expiration")
        val tx = core.addTransaction(
            JSONObject().put("type", if (kind == "push") "peer-push-debit" else "peer-pull-credit")
                .put("amountEffective", amount).put("belrivexUri", uri).put("debited", kind == "push")
                .put("info", info(terms.getString("summary"), expiration))
        )
        core.offers[uri] = JSONObject().put("kind", kind).put("amount", amount).put("summary", terms.getString("summary"))
            .put("expiration", expiration).put("state", "open").put("transactionId", tx.getString("transactionId"))
        return JSONObject().put("transactionId", tx.getString("transactionId"))
    }

    /**
     * Looks at an offer before accepting it: a new transaction in state Dialog stands for an open
     * one; an offer that a transaction already stands for answers with it, in whatever state.
     */
    private fun prepare(uri: String, kind: String): JSONObject {
        val offer = core.offers[uri]?.takeIf { it.getString("kind") == kind }
            ?: throw CoreError("NOT_FOUND", "unknown payment $uri")
        val type = if (kind == "push") "peer-push-credit" else "peer-pull-debit"
        val tx = core.transactions.find { it.optString("offerUri") == uri }
            ?: if (offer.getString("state") != "open") throw CoreError("WRONG_STATE", "payment is ${offer.getString("state")}")
            else core.addTransaction(
                JSONObject().put("type", type).put("amountEffective", offer.getString("amount")).put("offerUri", uri)
                    .put("info", info(offer.optString("summary"), offer.optLong("expiration", 0)))
                    .put("txState", JSONObject().put("major", "Dialog"))
            )
        val (currency, _) = WalletCore.parseAmount(offer.getString("amount"))
        return JSONObject().put("transactionId", tx.getString("transactionId"))
            .put("amountRaw", offer.getString("amount")).put("amountEffective", offer.getString("amount"))
            .put("contractTerms", JSONObject().put("summary", offer.optString("summary")).put("amount", offer.getString("amount")))
            .put("scopes", JSONArray().put(JSONObject().put("currency", currency)))
    }

    /** Accepts a prepared offer: a push credit adds its money, a pull debit pays it. */
    private fun confirm(transactionId: String, type: String): JSONObject {
        val tx = core.transaction(transactionId)
        if (tx.getString("type") != type || core.major(tx) != "Dialog") throw CoreError("WRONG_STATE", "transaction is ${core.major(tx)}")
        val offer = core.offers.getValue(tx.getString("offerUri"))
        if (offer.getString("state") != "open") throw CoreError("WRONG_STATE", "payment is ${offer.getString("state")}")
        val (currency, value) = WalletCore.parseAmount(offer.getString("amount"))
        if (type == "peer-pull-debit") core.debit(currency, value) else core.credit(currency, value)
        core.setState(tx, "Done")
        offer.put("state", "accepted")
        val own = offer.optString("transactionId").ifEmpty { null }?.let(core::transaction)
        if (own != null) {
            if (type == "peer-pull-debit") core.credit(currency, value)
            own.put("debited", false)
            core.setState(own, "Done")
        }
        return JSONObject().put("transactionId", transactionId)
    }

    private fun info(summary: String, expiration: Long) =
        JSONObject().put("summary", summary).put("expiration", JSONObject().put("ms", expiration))
}
