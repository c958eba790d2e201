/*
 * Sends one named operation to the wallet backend and turns the reply into a WalletResponse of
 * CheckPeerPullCreditResponse. A request JSON object is built only when a builder lambda or
 * progress token is supplied. A successful result is decoded with the given or default serializer,
 * and a backend error payload is decoded into BelrivexErrorInfo.
 */
package net.belrivex.wallet.peer

import kotlinx.serialization.KSerializer
import net.belrivex.wallet.backend.ApiResponse
import net.belrivex.wallet.backend.BackendManager
import net.belrivex.wallet.backend.BelrivexErrorCode
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import org.json.JSONObject

/**
 * Every failure is returned as WalletResponse.Error and never thrown. This includes transport and
 * decoding exceptions, which arrive with BelrivexErrorCode.NONE and the exception text.
 */
suspend fun WalletBackendApi.checkPeerPullCreditRequest(
    request: (JSONObject.() -> JSONObject)?,
    progressToken: String?,
    operation: String,
    timeoutMs: Long?,
    serializer: KSerializer<CheckPeerPullCreditResponse>?,
): WalletResponse<CheckPeerPullCreditResponse> = BackendManager.json.let { json ->
    try {
        // With neither a builder nor a token, null is sent instead of an empty JSON object.
        val reqObj = if (request == null && progressToken == null) {
            null
        } else {
            JSONObject().apply {
                request?.invoke(this)
                // The token is put after the builder runs, so it overrides any progressToken key
                // the builder set.
                if (progressToken != null) {
                    put("progressToken", progressToken)
                }
            }
        }
        when (val r = sendRequest(operation, reqObj, timeoutMs)) {
            is ApiResponse.Response -> {
                // without a serializer the result is decoded with the type's own
                val decoded = json.decodeFromJsonElement(serializer ?: CheckPeerPullCreditResponse.serializer(), r.result)
                WalletResponse.Success(decoded)
            }

            is ApiResponse.Error -> {
                // A malformed error payload throws here and is caught below, ending up as a NONE
                // error with the exception text.
                val error = json.decodeFromJsonElement(BelrivexErrorInfo.serializer(), r.error)
                WalletResponse.Error(error)
            }
        }
    } catch (e: Exception) {
        // The second field is an empty string, so the exception's toString is the only detail
        // carried.
        val error = BelrivexErrorInfo(
            BelrivexErrorCode.NONE,
            "",
            e.toString(),
        )
        WalletResponse.Error(error)
    }
}
