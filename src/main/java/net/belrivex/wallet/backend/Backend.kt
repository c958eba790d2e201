package net.belrivex.wallet.backend

import kotlinx.coroutines.withTimeout
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import net.belrivex.wallet.StatelessLambdas
import net.belrivex.wallet.core.WalletCore
import org.json.JSONObject

/** The raw reply of the wallet core to one request. */
sealed class ApiResponse {
    class Response(val result: JsonElement) : ApiResponse()
    class Error(val error: JsonElement) : ApiResponse()
}

/** The result of an operation that answers nothing but success. */
@Serializable
class EmptyResponse

/** A reply decoded for its caller. */
sealed class WalletResponse<out T> {
    data class Success<T>(val result: T) : WalletResponse<T>()
    data class Error(override val error: BelrivexErrorInfo) : WalletResponse<Nothing>()

    val isFailure: Boolean get() = this is Error

    /** The error of a failed reply; only to be read where [isFailure] holds. */
    open val error: BelrivexErrorInfo get() = throw IllegalStateException("no error in a successful reply")

    fun getOrThrow(): T = when (this) {
        is Success -> result
        is Error -> throw IllegalStateException(error.userFacingMsg)
    }
}

@Serializable
enum class BelrivexErrorCode { NONE, UNKNOWN_OPERATION, INVALID_REQUEST, NOT_FOUND, INSUFFICIENT_BALANCE, WRONG_STATE }

@Serializable
data class BelrivexErrorInfo(val code: BelrivexErrorCode, val hint: String?, val message: String?) {
    /** The text shown to the user. */
    val userFacingMsg: String get() = message?.takeIf { it.isNotBlank() } ?: hint.orEmpty()

    companion object {
        fun makeCustomError(message: String) = BelrivexErrorInfo(BelrivexErrorCode.NONE, null, message)
    }
}

object BackendManager {
    @Suppress("UNCHECKED_CAST")
    val json: Json = Json(builderAction = StatelessLambdas(20) as JsonBuilder.() -> Unit)

    /** The shared Json's settings: the core may add fields that the app does not read. */
    fun configureJson(builder: JsonBuilder): Any? {
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
        builder.encodeDefaults = true
        return Unit
    }
}

/** Sends requests to the wallet core and hands its replies back. */
class WalletBackendApi(private val core: WalletCore) {

    suspend fun sendRequest(operation: String, args: JSONObject?, timeoutMs: Long?): ApiResponse {
        val reply = if (timeoutMs == null) core.handleRequest(operation, args?.toString())
        else withTimeout(timeoutMs) { core.handleRequest(operation, args?.toString()) }
        val message = BackendManager.json.parseToJsonElement(reply).jsonObject
        return if (message["type"].toString() == "\"error\"") ApiResponse.Error(message.getValue("error"))
        else ApiResponse.Response(message["result"] ?: JsonObject(emptyMap()))
    }

    /** Sends [operation] and decodes its result with [serializer]; any failure becomes an error. */
    suspend fun <T> request(
        operation: String,
        serializer: KSerializer<T>,
        args: (JSONObject.() -> JSONObject)? = null,
    ): WalletResponse<T> = try {
        when (val response = sendRequest(operation, args?.let { JSONObject().it() }, null)) {
            is ApiResponse.Response ->
                WalletResponse.Success(BackendManager.json.decodeFromJsonElement(serializer, response.result))
            is ApiResponse.Error ->
                WalletResponse.Error(BackendManager.json.decodeFromJsonElement<BelrivexErrorInfo>(response.error))
        }
    } catch (e: Exception) {
        WalletResponse.Error(BelrivexErrorInfo(BelrivexErrorCode.NONE, "", e.toString()))
    }
}
