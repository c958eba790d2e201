/*
 * Runs a backend operation whose reply decodes to PreparePayV2Response, and wraps the result in a
 * WalletResponse. The caller's args and optional progressToken become the JSON request, and the
 * reply is sorted by its ApiResponse kind. A Response is decoded into the payload and an Error
 * into BelrivexErrorInfo. A thrown exception, whether from the call or from decoding, is caught
 * and turned into an Error with code NONE.
 */
package net.belrivex.wallet.link

import kotlinx.serialization.KSerializer
import net.belrivex.wallet.backend.ApiResponse
import net.belrivex.wallet.backend.BackendManager
import net.belrivex.wallet.backend.BelrivexErrorCode
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.payment.PreparePayV2Response
import org.json.JSONObject

suspend fun previewPayRequest(
    args: (JSONObject.() -> JSONObject)?,
    progressToken: String?,
    api: WalletBackendApi,
    operation: String,
    timeoutMs: Long?,
    serializer: KSerializer<PreparePayV2Response>?
): WalletResponse<PreparePayV2Response> {
    val json = BackendManager.json
    val response = try {
        // The token is written last, so it wins over a "progressToken" set inside args. Both null
        // means the call gets a null body.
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
        // A send failure returns here at once, so the decode block below only ever sees a real
        // response.
        return WalletResponse.Error(BelrivexErrorInfo(BelrivexErrorCode.NONE, "", e.toString()))
    }
    return try {
        when (response) {
            // without a serializer the result is decoded with the type's own
            is ApiResponse.Response -> WalletResponse.Success(
                result = json.decodeFromJsonElement(serializer ?: PreparePayV2Response.serializer(), response.result),
            )
            is ApiResponse.Error -> WalletResponse.Error(
                json.decodeFromJsonElement(BelrivexErrorInfo.serializer(), response.error)
            )
        }
    } catch (e: Exception) {
        WalletResponse.Error(BelrivexErrorInfo(BelrivexErrorCode.NONE, "", e.toString()))
    }
}
