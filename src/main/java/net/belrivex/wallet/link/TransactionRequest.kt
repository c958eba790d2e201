package net.belrivex.wallet.link

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.decodeFromJsonElement
import net.belrivex.wallet.backend.ApiResponse
import net.belrivex.wallet.backend.BackendManager
import net.belrivex.wallet.backend.BelrivexErrorCode
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.transactions.Transaction
import org.json.JSONObject

/**
 * Suspending API function to send [operation] to the wallet backend.
 * Returns the decoded response [WalletResponse] as specified by [serializer] (the type's own by default);
 * any failure on the way is returned as an error response.
 */
suspend inline fun WalletBackendApi.transactionRequest(
    operation: String,
    timeoutMs: Long? = null,
    noinline args: (JSONObject.() -> JSONObject)? = null,
    progressToken: String? = null,
    serializer: KSerializer<Transaction>? = null,
): WalletResponse<Transaction> {
    val json = BackendManager.json
    return try {
        // only send a request body if there is something to put in it
        val params = if (args == null && progressToken == null) null else JSONObject().apply {
            // The lambda's return value is ignored; only its changes to this object are sent.
            args?.invoke(this)
            // Added after args runs, so a non-null progressToken replaces any "progressToken" key
            // args set.
            progressToken?.let { put("progressToken", it) }
        }
        when (val response = sendRequest(operation, params, timeoutMs)) {
            is ApiResponse.Response -> {
                val result = json.decodeFromJsonElement(serializer ?: Transaction.serializer(), response.result)
                WalletResponse.Success(result)
            }
            is ApiResponse.Error -> {
                // If the error payload itself fails to decode, the catch below reports that
                // exception.
                val error = json.decodeFromJsonElement<BelrivexErrorInfo>(response.error)
                WalletResponse.Error(error)
            }
        }
    } catch (e: Exception) {
        // Any exception from sending or decoding becomes an error with code NONE carrying the
        // exception text.
        WalletResponse.Error(BelrivexErrorInfo(BelrivexErrorCode.NONE, "", e.toString()))
    }
}
