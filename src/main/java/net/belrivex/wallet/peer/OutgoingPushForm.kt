package net.belrivex.wallet.peer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.exchanges.ExchangeItem

/** How long an outgoing peer payment stays open. */
enum class ExpirationOption(val hours: Long, val label: Int) {
    ONE_HOUR(1, R.string.expiration_hour),
    ONE_DAY(24, R.string.expiration_day),
    ONE_WEEK(24 * 7, R.string.expiration_week);

    fun expirationMillis(now: Long = System.currentTimeMillis()): Long = now + hours * 3_600_000
}

/**
 * The form of a push payment: currency, amount, subject and expiry. A [fixedAmount] or
 * [fixedSummary] can't be changed, and [lockContext] keeps the currency at [selectedScopeInfo].
 * Each valid amount is shown to [showBalance] (for its fees); the send button calls
 * [initiatePush] with the amount, subject and expiry time.
 */
@Composable
fun OutgoingPushComposable(
    peerState: OutgoingState,
    selectedScopeInfo: ScopeInfo?,
    scopeInfos: List<ScopeInfo>,
    isDebug: Boolean,
    getExchangeForScope: (ScopeInfo) -> ExchangeItem?,
    showBalance: (AmountScope) -> Unit,
    initiatePush: (AmountScope, String, Long) -> Unit,
    fixedAmount: Amount? = null,
    fixedSummary: String? = null,
    lockContext: Boolean = false,
) {
    var scope by remember { mutableStateOf(selectedScopeInfo ?: scopeInfos.firstOrNull()) }
    var amountText by remember { mutableStateOf(fixedAmount?.value?.stripTrailingZeros()?.toPlainString().orEmpty()) }
    var summary by remember { mutableStateOf(fixedSummary.orEmpty()) }
    var expiration by remember { mutableStateOf(ExpirationOption.ONE_DAY) }
    val current = scope ?: return
    val amount = fixedAmount ?: Amount.fromString(current.currency, amountText)?.takeIf { !it.isZero() }
    LaunchedEffect(amount) { if (amount != null) showBalance(AmountScope(amount, current)) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (lockContext || fixedAmount != null || scopeInfos.size < 2) {
            Text(current.currency, style = MaterialTheme.typography.titleMedium)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                scopeInfos.forEach { s -> FilterChip(s == current, { scope = s }, { Text(s.currency) }) }
            }
        }
        if (fixedAmount != null) {
            Text(fixedAmount.toString(), style = MaterialTheme.typography.headlineMedium)
        } else {
            OutlinedTextField(
                amountText, { amountText = it }, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.send_amount_label)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
        }
        if (fixedSummary != null) Text(fixedSummary)
        else OutlinedTextField(summary, { summary = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.send_subject_label)) })
        Text(stringResource(R.string.send_expiration_label))
        val focus = LocalFocusManager.current
        val choose = { option: ExpirationOption -> expiration = option }
        @Suppress("UNCHECKED_CAST")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = PeerManagerLambda7(ExpirationOption.entries, expiration, choose, { _: ExpirationOption -> focus.clearFocus() }, 13) as LazyListScope.() -> Unit)
        when (peerState) {
            is OutgoingChecked -> Text(stringResource(R.string.send_you_pay, peerState.amountEffective.toString()))
            is OutgoingError -> Text(peerState.info.userFacingMsg, color = MaterialTheme.colorScheme.error)
            else -> Unit
        }
        if (isDebug) getExchangeForScope(current)?.let { Text(it.exchangeBaseUrl, style = MaterialTheme.typography.bodySmall) }
        Button(
            onClick = { initiatePush(AmountScope(amount!!, current), summary, expiration.expirationMillis()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = amount != null && summary.isNotBlank() && peerState !is OutgoingCreating && peerState !is OutgoingError,
        ) { Text(stringResource(R.string.send_button)) }
    }
}

/** A chip for each of [options], [selected] chosen; a tap hands its option to [onSelect], then to [f1]. */
fun expirationOptions(options: List<ExpirationOption>, selected: ExpirationOption, onSelect: (ExpirationOption) -> Unit, f1: (ExpirationOption) -> Unit, scope: LazyListScope): Any? {
    scope.items(options) { option ->
        FilterChip(option == selected, { onSelect(option); f1(option) }, { Text(stringResource(option.label)) })
    }
    return Unit
}

object `ComposableSingletons$ExpirationComposableKt` {
    /** Keeps the chosen expiry in [ref]. */
    @Suppress("UNCHECKED_CAST")
    fun onExpirationOptionSelected(ref: kotlin.jvm.internal.Ref.ObjectRef<*>, option: ExpirationOption): Any? {
        (ref as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = option
        return Unit
    }
}
