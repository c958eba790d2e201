package net.belrivex.wallet.peer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.collectAsStateLifecycleAware
import net.belrivex.wallet.main.MainViewModel

/** Amount, currency and subject of a pull request; [onRequest] runs in a coroutine. */
@Composable
fun OutgoingPullForm(
    requested: Amount?,
    fixedSummary: String?,
    currencies: List<String>,
    onRequest: suspend (AmountScope, String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    var chosen by remember { mutableStateOf(requested?.currency) }
    val currency = chosen ?: currencies.firstOrNull().orEmpty()
    var amountText by remember { mutableStateOf(requested?.value?.stripTrailingZeros()?.toPlainString().orEmpty()) }
    var summary by remember { mutableStateOf(fixedSummary.orEmpty()) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        currencies.forEach { c -> FilterChip(c == currency, { chosen = c }, { Text(c) }) }
    }
    OutlinedTextField(
        amountText, { amountText = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.send_amount_label)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
    )
    OutlinedTextField(summary, { summary = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.send_subject_label)) })
    val amount = Amount.fromString(currency, amountText)?.takeIf { !it.isZero() && currency.isNotEmpty() }
    Button(
        onClick = { scope.launch { onRequest(AmountScope(amount!!, ScopeInfo(currency)), summary) } },
        modifier = Modifier.fillMaxWidth(),
        enabled = amount != null && summary.isNotBlank(),
    ) { Text(stringResource(R.string.compose_send_request_button)) }
}

/** Asks someone for money: the request's link shows on its transaction's screen. */
@Composable
fun OutgoingPullScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val peerManager = model.peerManager
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    val state by peerManager.pullState.collectAsStateLifecycleAware()
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    LaunchedEffect(Unit) {
        peerManager.resetPullPayment()
        model.balanceManager.loadAssets()
        model.exchangeManager.loadExchanges()
    }
    LaunchedEffect(state) {
        when (val s = state) {
            is OutgoingResponse -> onNavigate(WalletDestination.TransactionDetail(s.transactionId), false)
            is OutgoingError -> error.value = s.info
            else -> Unit
        }
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.outgoing_pull_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutgoingPullForm(null, null, balances.map { it.scopeInfo.currency }) { amountScope, summary ->
                val check = peerManager.checkPeerPullCredit(amountScope.amount, amountScope.scope, false)
                error.value = check.error
                if (check.error == null) {
                    peerManager.initiatePeerPullCredit(amountScope.amount, summary, ExpirationOption.ONE_DAY.expirationMillis(), check.exchangeBaseUrl!!)
                }
            }
            error.value?.let { Text(it.userFacingMsg, color = MaterialTheme.colorScheme.error) }
        }
    }
}

/** Sends money to someone: the payment's link shows on its transaction's screen. */
@Composable
fun OutgoingPushScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val peerManager = model.peerManager
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    val selected by model.selectedScope.collectAsStateLifecycleAware()
    val isDebug by model.devMode.observeAsState(false)
    val state by peerManager.pushState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) {
        peerManager.resetPushPayment()
        model.balanceManager.loadAssets()
        model.exchangeManager.loadExchanges()
    }
    LaunchedEffect(state) {
        (state as? OutgoingResponse)?.let { onNavigate(WalletDestination.TransactionDetail(it.transactionId), false) }
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.outgoing_push_title)) }, onBackClick = onBack) { padding ->
        val scopes = balances.filter { !it.disablePeerPayments }.map { it.scopeInfo }
        if (scopes.isEmpty()) return@GlobalScaffold
        val currency = (selected ?: scopes.first()).currency
        val max = remember(currency) { mutableStateOf<net.belrivex.common.Amount?>(null) }
        LaunchedEffect(currency) { max.value = peerManager.getMaxPeerPushDebitAmount(currency) }
        Column(Modifier.padding(padding).padding(16.dp)) {
            max.value?.let { Text(stringResource(R.string.outgoing_push_max, it.toString())) }
            OutgoingPushComposable(
                peerState = state,
                selectedScopeInfo = selected,
                scopeInfos = scopes,
                isDebug = isDebug,
                getExchangeForScope = model.exchangeManager::getSpecForScopeInfo,
                showBalance = { peerManager.checkPeerPushFees(it.amount, null, it.scope) },
                initiatePush = { amountScope, summary, expiration ->
                    peerManager.initiatePeerPushDebit(amountScope.amount, summary, expiration, amountScope.scope)
                },
            )
        }
    }
}
