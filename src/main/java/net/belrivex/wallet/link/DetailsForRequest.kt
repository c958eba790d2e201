/*
 * Asks the backend, through the given operation name, for details that decode to a Transaction,
 * and wraps the outcome in a WalletResponse. The request body, the send with its optional timeout,
 * and the decoding each feed the next step. A failure at any step ends as an Error whose code is
 * NONE and whose last field holds the exception text.
 */
package net.belrivex.wallet.link

import kotlinx.serialization.KSerializer
import net.belrivex.wallet.backend.ApiResponse
import net.belrivex.wallet.backend.BackendManager
import net.belrivex.wallet.backend.BelrivexErrorCode
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.transactions.Transaction
import org.json.JSONObject

suspend fun detailsForRequest(
    args: (JSONObject.() -> JSONObject)?,
    progressToken: String?,
    api: WalletBackendApi,
    operation: String,
    timeoutMs: Long?,
    serializer: KSerializer<Transaction>?
): WalletResponse<Transaction> {
    val json = BackendManager.json
    val response = try {
        // When both inputs are null, no body is sent at all rather than an empty object. For
        // example, args null and token "t" send {"progressToken":"t"}.
        val wrapper = if (args != null || progressToken != null) {
            JSONObject().also {
                if (args != null) it.args()
                if (progressToken != null) it.put("progressToken", progressToken)
            }
        } else {
            null
        }
        api.sendRequest(operation, wrapper, timeoutMs)
    } catch (e: Exception) {
        // The early return skips decoding, since there is no response to read.
        return WalletResponse.Error(BelrivexErrorInfo(BelrivexErrorCode.NONE, "", e.toString()))
    }
    return try {
        when (response) {
            // without a serializer the result is decoded with the type's own
            is ApiResponse.Response -> WalletResponse.Success(
                result = json.decodeFromJsonElement(serializer ?: Transaction.serializer(), response.result),
            )
            is ApiResponse.Error -> WalletResponse.Error(
                json.decodeFromJsonElement(BelrivexErrorInfo.serializer(), response.error)
            )
        }
    } catch (e: Exception) {
        WalletResponse.Error(BelrivexErrorInfo(BelrivexErrorCode.NONE, "", e.toString()))
    }
}
