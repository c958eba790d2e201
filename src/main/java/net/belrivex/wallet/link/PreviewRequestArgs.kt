/*
 * Fills a JSONObject with one string, choosing the helper by classId.
 */
package net.belrivex.wallet.link

import org.json.JSONObject

/**
 * classId 0 runs putBelrivexUri; every other value runs putTransactionId.
 */
class PreviewRequestArgs(val value: String, val classId: Int) : (Any?) -> Any? {

    public override fun invoke(input: Any?): Any? {
        // Any input that is not a JSONObject makes this cast throw.
        val jsonObject = input as JSONObject
        when (this.classId) {
            0 -> {
                return putBelrivexUri(this.value, jsonObject)
            }
            else -> {
                return putTransactionId(this.value, jsonObject)
            }
        }
    }
}
