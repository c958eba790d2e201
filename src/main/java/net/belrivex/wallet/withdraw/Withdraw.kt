/*
 * Runs a manual withdrawal in two steps: it asks the wallet backend what an amount yields at an
 * exchange, then accepts the withdrawal. The screen keeps the chosen currency, the typed amount,
 * the chosen exchange, the fetched details and the last error in remembered state. Whenever the
 * amount or exchange changes, it refetches the details through WithdrawManager.detailsForAmount.
 * The button is enabled only once details exist. It accepts them through acceptManualWithdrawal
 * and navigates to the new transaction's TransferDetails. TransferData is the serialized list of
 * wire targets that the acceptance returns.
 */
package net.belrivex.wallet.withdraw

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.exchanges.ExchangeItem
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas
import net.belrivex.wallet.scan.ScanQrScreenTwoValueCallbacks
import net.belrivex.wallet.peer.PeerManagerFourCaptureLambdas
import org.json.JSONObject

/** Where to wire the money of a manual withdrawal to. */
@Serializable
sealed class TransferData {
    /**
     * Every variant has a subject, so callers can read it without checking which kind they hold.
     */
    abstract val subject: String

    /**
     * Decodes from a list entry whose "type" is "iban", as in the pending-withdrawal test data.
     */
    @Serializable
    @SerialName("iban")
    class IBAN(val iban: String, val receiverName: String, override val subject: String) : TransferData()

    /**
     * segwitAddresses defaults to empty, so a "bitcoin" entry without it still decodes.
     */
    @Serializable
    @SerialName("bitcoin")
    class Bitcoin(val account: String, val segwitAddresses: List<String> = emptyList(), override val subject: String) : TransferData()

    /**
     * Matches entries with "type": "belrivex".
     */
    @Serializable
    @SerialName("belrivex")
    class Belrivex(val receiverHost: String, val account: String, override val subject: String) : TransferData()
}

/** What withdrawing an amount from an exchange gives. */
@Serializable
class WithdrawalDetailsForAmount(val amountRaw: Amount, val amountEffective: Amount, val exchangeBaseUrl: String)

/**
 * transactionId is what the screen navigates to after accepting. transferData lists the ways to
 * pay.
 */
@Serializable
class AcceptManualWithdrawalResponse(val transactionId: String, val transferData: List<TransferData>)

/**
 * Wraps the backend requests that the withdraw screen sends.
 */
object WithdrawManager {
    /** The request of a manual withdrawal of [details]' amount at its exchange. */
    fun withdrawAmountAction(i: Int?, details: WithdrawalDetailsForAmount, s1: String, s2: String, json: JSONObject): Any? =
        json.put("amount", details.amountRaw.toJSONString()).put("exchangeBaseUrl", details.exchangeBaseUrl)

    /**
     * The screen treats the result as a WalletResponse that is either Success or Error.
     */
    suspend fun detailsForAmount(api: WalletBackendApi, amount: Amount, exchangeBaseUrl: String) =
        api.request("getWithdrawalDetailsForAmount", WithdrawalDetailsForAmount.serializer()) {
            // Both fields are required by this request. The amount is sent in its JSON string
            // form.
            put("amount", amount.toJSONString()).put("exchangeBaseUrl", exchangeBaseUrl)
        }

    /**
     * On success, the result carries the new transaction's id.
     */
    suspend fun acceptManualWithdrawal(api: WalletBackendApi, details: WithdrawalDetailsForAmount) =
        api.request("acceptManualWithdrawal", AcceptManualWithdrawalResponse.serializer()) {
            // The request body is whatever the lambda writes from details into the builder's
            // JSONObject, cast back to JSONObject.
            PeerManagerFourCaptureLambdas(15, null, details, "", "")(this) as JSONObject
        }
}

/**
 * A manual withdrawal: the amount and currency to take from a bank account, what it gives after
 * fees, and then the wire-transfer details on the withdrawal's screen.
 */
@Composable
fun PromptWithdrawScreen(model: MainViewModel, destination: WalletDestination.PromptWithdraw, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    // The list is empty until the LiveData emits, so the code below must handle having no
    // exchanges.
    val exchanges by model.exchangeManager.exchanges.observeAsState(emptyList())
    // Keyed on Unit, so the exchanges load once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.exchangeManager.loadExchanges() }
    // Starts from the destination's currency, which may be null. In that case the first exchange's
    // currency is used further down.
    val chosen = remember { mutableStateOf(destination.currency) }
    val amountText = remember { mutableStateOf("") }
    val details = remember { mutableStateOf<WithdrawalDetailsForAmount?>(null) }
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    // Null means no exchange was picked, so the first one of the currency is used.
    val exchangeUrl = remember { mutableStateOf<String?>(null) }
    val selecting = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.withdraw_title)) }, onBackClick = onBack) { padding ->
        val currency = chosen.value ?: exchanges.firstOrNull()?.currency ?: return@GlobalScaffold
        // Text that does not parse gives null, and so does zero. For example, "" and "0" give null
        // while "20" gives an amount, so no request is made for a zero withdrawal.
        val amount = Amount.fromString(currency, amountText.value)?.takeIf { !it.isZero() }
        val ofCurrency = exchanges.filter { it.currency == currency }
        // If the picked URL belongs to another currency, it is not found and the first exchange of
        // the current currency is used instead.
        val exchange = ofCurrency.find { it.exchangeBaseUrl == exchangeUrl.value } ?: ofCurrency.firstOrNull()
        // Toggles the selecting flag. The callback is built from the exchange manager and that
        // flag.
        val onSelecting = ScanQrScreenTwoValueCallbacks(1, model.exchangeManager, selecting) as (Boolean) -> Unit
        // While selecting, a dialog lists the currency's exchanges. Picking one stores its URL and
        // closes the dialog.
        if (selecting.value) AlertDialog(
            onDismissRequest = { onSelecting(false) }, confirmButton = {},
            text = { LazyColumn(content = ScanQrScreenTwoValueCallbacks(2, ofCurrency, { e: ExchangeItem -> exchangeUrl.value = e.exchangeBaseUrl; onSelecting(false) }) as LazyListScope.() -> Unit) },
        )
        // Restarts whenever the amount or exchange changes, cancelling any fetch still running for
        // the old inputs.
        LaunchedEffect(amount, exchange) {
            // Clearing first disables the button while a fetch runs and whenever the input is
            // incomplete.
            details.value = null
            if (exchange == null) return@LaunchedEffect
            if (amount == null) return@LaunchedEffect
            val response = WithdrawManager.detailsForAmount(model.api, amount, exchange.exchangeBaseUrl)
            // Success sets details and clears the error. Error leaves details null and shows the
            // error.
            details.value = (response as? WalletResponse.Success)?.result
            error.value = (response as? WalletResponse.Error)?.error
        }
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The currency picker is shown only once exchanges exist. It offers one scope per
            // distinct currency, and choosing one sets chosen.
            AnimatedVisibility(exchanges.isNotEmpty(), content = ScanQrScreenThreeArgLambdas(
                exchanges.map { ScopeInfo(it.currency) }.distinct(), { s: AmountScope -> chosen.value = s.scope.currency },
                AmountScope(amount ?: Amount.zero(currency), ScopeInfo(currency)), 3,
            ) as @Composable AnimatedVisibilityScope.() -> Unit)
            // Shows the current exchange's URL. Tapping it opens the selection dialog.
            exchange?.let { TextButton(onClick = { onSelecting(true) }) { Text(it.exchangeBaseUrl) } }
            // The text is stored raw, and parsing happens at recomposition through
            // Amount.fromString.
            OutlinedTextField(
                amountText.value, { amountText.value = it }, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.send_amount_label)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
            )
            // Shows what arrives after fees, for example "You get 20 EUR" in the bank test.
            details.value?.let { Text(stringResource(R.string.withdraw_you_get, it.amountEffective.toString())) }
            error.value?.let { Text(it.userFacingMsg, color = MaterialTheme.colorScheme.error) }
            // onClick checks details again, since they may have been cleared after the button was
            // drawn.
            Button(
                onClick = {
                    val d = details.value ?: return@Button
                    scope.launch {
                        // On success it navigates to the new transaction's transfer details with
                        // false. On error it shows the error and stays on the screen.
                        when (val accepted = WithdrawManager.acceptManualWithdrawal(model.api, d)) {
                            is WalletResponse.Success -> onNavigate(WalletDestination.TransferDetails(accepted.result.transactionId), false)
                            is WalletResponse.Error -> error.value = accepted.error
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = details.value != null,
            ) { Text(stringResource(R.string.withdraw_button)) }
        }
    }
}

/** Re-runs [PromptWithdrawScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun promptWithdrawScreenRecompose(model: MainViewModel, destination: WalletDestination.PromptWithdraw, onNavigate: Function2<*, *, *>, onBack: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    // The casts restore the callback types that the composable needs.
    composer.recompose(flags) { PromptWithdrawScreen(model, destination, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}
