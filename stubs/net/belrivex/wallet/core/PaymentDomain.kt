// Part of the wallet core stand-in (WalletCore.kt): paying merchants. The merchant is outside:
// its orders and templates come in the preload ("orders": {"uri", "orderId", "summary",
// "amount", "merchant": {"name", "logo"}, "choices"?: [{"amount", "description"}]}; "templates": {"uri", "summary", "currency",
// "merchant", "amount"?}). A paid order can be refunded once through belrivex://refund/HOST/ORDER/.
package net.belrivex.wallet.core

import org.json.JSONObject

class PaymentDomain(private val core: WalletCore, preload: JSONObject?) : CoreDomain {
    private val orders = LinkedHashMap<String, JSONObject>()
    private val templates = LinkedHashMap<String, JSONObject>()

    init {
        preload?.optJSONArray("orders")?.forEachObject { orders[it.getString("uri")] = it }
        preload?.optJSONArray("templates")?.forEachObject { templates[it.getString("uri")] = it }
    }

    override fun handle(operation: String, args: JSONObject): JSONObject? = when (operation) {
        "preparePayForUri" -> prepare(order(args.getString("belrivexUri")))
        "confirmPay" -> confirm(core.transaction(args.getString("transactionId")), args.optInt("choiceIndex"))
        "checkPayForTemplate" -> template(args.getString("belrivexUri"))
        "preparePayForTemplate" -> orderFromTemplate(args)
        "startRefundQueryForUri" -> refund(args.getString("belrivexUri"))
        else -> null
    }

    private fun order(uri: String) = orders[uri] ?: throw CoreError("NOT_FOUND", "unknown order $uri")

    private fun template(uri: String) = templates[uri] ?: throw CoreError("NOT_FOUND", "unknown template $uri")

    private fun terms(order: JSONObject) = JSONObject().put("orderId", order.getString("orderId"))
        .put("summary", order.getString("summary")).put("amount", order.getString("amount"))
        .put("merchant", order.getJSONObject("merchant"))
        .put("inputs", order.optJSONArray("inputs") ?: org.json.JSONArray())
        .put("outputs", order.optJSONArray("outputs") ?: org.json.JSONArray())
        .put("choices", order.optJSONArray("choices") ?: org.json.JSONArray())

    /** What paying [order] takes: the amount of its choice at [choice], or its own amount. */
    private fun amountOf(order: JSONObject, choice: Int): String =
        order.optJSONArray("choices")?.optJSONObject(choice)?.getString("amount") ?: order.getString("amount")

    /** A payment in state Dialog stands for the order until it is paid; its status is for the first choice. */
    private fun prepare(order: JSONObject): JSONObject {
        if (order.has("paidTransactionId")) throw CoreError("WRONG_STATE", "the order is already paid")
        val amount = amountOf(order, 0)
        val (currency, value) = WalletCore.parseAmount(amount)
        val tx = core.transactions.find { it.optString("orderUri") == order.getString("uri") && core.major(it) == "Dialog" }
            ?: core.addTransaction(
                JSONObject().put("type", "payment").put("amountEffective", amount).put("summary", order.getString("summary"))
                    .put("orderUri", order.getString("uri")).put("txState", JSONObject().put("major", "Dialog"))
            )
        val status = if ((core.balances[currency] ?: value.negate()) >= value) "payment-possible" else "insufficient-balance"
        return JSONObject().put("status", status).put("transactionId", tx.getString("transactionId"))
            .put("contractTerms", terms(order)).put("amountRaw", amount).put("amountEffective", amount)
    }

    /** Pays [tx]; an order with choices pays the one at [choice]. */
    private fun confirm(tx: JSONObject, choice: Int): JSONObject {
        if (tx.getString("type") != "payment" || core.major(tx) != "Dialog") throw CoreError("WRONG_STATE", "transaction is ${core.major(tx)}")
        amountOf(order(tx.getString("orderUri")), choice).let { tx.put("amountEffective", it).put("amountRaw", it) }
        val (currency, value) = WalletCore.parseAmount(tx.getString("amountEffective"))
        core.debit(currency, value)
        core.setState(tx, "Done")
        order(tx.getString("orderUri")).put("paidTransactionId", tx.getString("transactionId"))
        return tx
    }

    /** A new order from a template, for the amount the payer chose. */
    private fun orderFromTemplate(args: JSONObject): JSONObject {
        val template = template(args.getString("belrivexUri"))
        val orderId = core.newId("order").replace(":", "")
        val uri = "belrivex://pay/${template.getString("uri").removePrefix("belrivex://pay-template/").substringBefore('/')}/$orderId/"
        orders[uri] = JSONObject().put("uri", uri).put("orderId", orderId).put("summary", args.getString("summary"))
            .put("amount", template.optString("amount").ifEmpty { args.getString("amount") }).put("merchant", template.getJSONObject("merchant"))
        return JSONObject().put("payUri", uri)
    }

    /** Gives back the money of the paid order that [uri] names; only once. */
    private fun refund(uri: String): JSONObject {
        val orderId = uri.removeSuffix("/").substringAfterLast('/')
        val order = orders.values.find { it.getString("orderId") == orderId && it.has("paidTransactionId") }
            ?: throw CoreError("NOT_FOUND", "no paid order $orderId")
        if (order.has("refundTransactionId")) throw CoreError("WRONG_STATE", "the order is already refunded")
        val paid = core.transaction(order.getString("paidTransactionId")).getString("amountEffective")
        val (currency, value) = WalletCore.parseAmount(paid)
        core.credit(currency, value)
        val tx = core.addTransaction(
            JSONObject().put("type", "refund").put("amountEffective", paid)
                .put("refundedTransactionId", order.getString("paidTransactionId")).put("txState", JSONObject().put("major", "Done"))
        )
        order.put("refundTransactionId", tx.getString("transactionId"))
        return JSONObject().put("transactionId", tx.getString("transactionId")).put("amountEffective", paid)
    }
}
