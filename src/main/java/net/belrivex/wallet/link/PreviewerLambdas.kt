package net.belrivex.wallet.link

import org.json.JSONObject

/** The request for a belrivex:// URI. */
fun putBelrivexUri(value: String, json: JSONObject): Any? = json.put("belrivexUri", value)

/** The request for a transaction. */
fun putTransactionId(value: String, json: JSONObject): Any? = json.put("transactionId", value)
