package net.belrivex.wallet.peer

import android.text.format.DateUtils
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.math.BigDecimal
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.exchanges.ExchangeItem

/** How long an outgoing peer payment stays open. */
enum class ExpirationOption(val hours: Long, val label: Int) {
    ONE_HOUR(1, R.string.expiration_hour),
    ONE_DAY(24, R.string.expiration_day),
    ONE_WEEK(24 * 7, R.string.expiration_week);
}

/**
 * The form of a push payment: currency, amount, subject and expiry. A [fixedAmount] or
 * [fixedSummary] can't be changed, and [lockContext] keeps the currency at [selectedScopeInfo].
 * Each valid amount is shown to [showBalance] (for its fees); the send button calls
 * [initiatePush] with the amount, subject and expiry time.
 */
@Suppress("UNCHECKED_CAST")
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
    val scope = remember { mutableStateOf<Any?>(selectedScopeInfo ?: scopeInfos.firstOrNull()) }
    val amountText = remember { mutableStateOf<Any?>(fixedAmount?.value?.stripTrailingZeros()?.toPlainString().orEmpty()) }
    val summary = remember { mutableStateOf<Any?>(fixedSummary.orEmpty()) }
    val hours = remember { mutableLongStateOf(ExpirationOption.ONE_DAY.hours) }
    val current = scope.value as ScopeInfo? ?: return
    val amount = fixedAmount ?: OutgoingFormContentLambdas(15)(true, Amount.fromString(current.currency, amountText.value as String)) as Amount?
    LaunchedEffect(amount) { if (amount != null) showBalance(AmountScope(amount, current)) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (lockContext || fixedAmount != null || scopeInfos.size < 2) {
            Text(current.currency, style = MaterialTheme.typography.titleMedium)
        } else {
            val select = OutgoingFormStateCallbacks(4, scope, amountText) as (AmountScope) -> Unit
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                scopeInfos.forEach { s -> FilterChip(s == current, { select(AmountScope(Amount(s.currency, amount?.value ?: BigDecimal.ZERO), s)) }, { Text(s.currency) }) }
            }
        }
        if (fixedAmount != null) {
            Text(fixedAmount.toString(), style = MaterialTheme.typography.headlineMedium)
        } else {
            OutlinedTextField(
                amountText.value as String, OutgoingFieldChangeCallbacks(amountText, 4) as (String) -> Unit, Modifier.fillMaxWidth(),
                label = OutgoingFormContentLambdas(4) as @Composable () -> Unit,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
        }
        if (fixedSummary != null) Text(fixedSummary)
        else OutlinedTextField(
            summary.value as String, OutgoingFieldChangeCallbacks(summary, 7) as (String) -> Unit, Modifier.fillMaxWidth(),
            label = OutgoingFormContentLambdas(5) as @Composable () -> Unit,
        )
        (OutgoingFormContentLambdas(6) as @Composable () -> Unit)()
        ExpirationChips(hours, 1)
        when (peerState) {
            is OutgoingChecked -> Text(stringResource(R.string.send_you_pay, peerState.amountEffective.toString()))
            is OutgoingError -> Text(peerState.info.userFacingMsg, color = MaterialTheme.colorScheme.error)
            else -> Unit
        }
        if (isDebug) getExchangeForScope(current)?.let { Text(it.exchangeBaseUrl, style = MaterialTheme.typography.bodySmall) }
        Button(
            onClick = {
                val subject = OutgoingSubjectText(summary.value as String, 1)() as String
                initiatePush(AmountScope(amount!!, current), subject, System.currentTimeMillis() + hours.longValue * DateUtils.HOUR_IN_MILLIS)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = amount != null && (summary.value as String).isNotBlank() && peerState !is OutgoingCreating && peerState !is OutgoingError,
        ) { (OutgoingFormContentLambdas(7) as @Composable () -> Unit)() }
    }
}

/** A chip for each of [options], [selected] chosen; a tap hands its option to [onSelect], then to [afterSelect]. */
@Suppress("UNCHECKED_CAST")
fun expirationOptions(options: List<ExpirationOption>, selected: ExpirationOption, onSelect: (ExpirationOption) -> Unit, afterSelect: (ExpirationOption) -> Unit, scope: LazyListScope): Any? {
    scope.items(options) { option ->
        FilterChip(option == selected, { onSelect(option); afterSelect(option) }, OutgoingFormContentLambdas(8 + option.ordinal) as @Composable () -> Unit)
    }
    return Unit
}

/**
 * The expiry choices of a push ([classId] 1) or pull (0) form, kept in [hours], and when the
 * chosen one ends.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ExpirationChips(hours: MutableLongState, classId: Int) {
    val focus = LocalFocusManager.current
    val choose = { option: ExpirationOption -> OutgoingExpiryHoursCallback(hours, classId)(option.hours); Unit }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = PeerManagerFourCaptureLambdas(
        ExpirationOption.entries, ExpirationOption.entries.first { it.hours == hours.longValue }, choose, { _: ExpirationOption -> focus.clearFocus() }, 13,
    ) as LazyListScope.() -> Unit)
    Text(OutgoingExpiryText(hours.longValue, 2 * classId)() as String, style = MaterialTheme.typography.bodySmall)
}

object ComposableSingletonsExpirationComposableKt {
    /** Keeps the chosen expiry in [ref]. */
    @Suppress("UNCHECKED_CAST")
    fun onExpirationOptionSelected(ref: kotlin.jvm.internal.Ref.ObjectRef<*>, option: ExpirationOption): Any? {
        (ref as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = option
        return Unit
    }
}

/** The push form's callbacks and texts; the ones a pull form has too work as there. */
object OutgoingPushComposableKt {
    /** The text of a group's [count] of payments. */
    fun countText(count: Int?): Any? = OutgoingPullComposableKt.countText(count)

    /** When a payment that stays open [value] hours from now expires. */
    fun expiryText(value: Long?): Any? = OutgoingPullComposableKt.expiryText(value)

    /** The label of the expiration option of [value] hours, if there is one. */
    fun expiryLabel(value: Long?): Any? = OutgoingPullComposableKt.expiryLabel(value)

    /** The amount field gave [value]: its scope goes to [scopeState], its amount's text to [amountTextState]. */
    fun onAmountScopeChange(scopeState: MutableState<Any?>, amountTextState: MutableState<Any?>, value: AmountScope): Any? =
        OutgoingPullComposableKt.onAmountScopeChange(scopeState, amountTextState, value)

    /** The scope of [value] was chosen: it goes to [scopeState], and its amount to [amountTextState], where zero clears the text. */
    fun onAmountScopeSelect(scopeState: MutableState<Any?>, amountTextState: MutableState<Any?>, value: AmountScope): Any? =
        OutgoingPullComposableKt.onAmountScopeSelect(scopeState, amountTextState, value)

    /** A check box was set to [checked] in [checkedState]; unchecking clears the value it enables in [valueState]. */
    fun onCheckedChange(checkedState: MutableState<Any?>, valueState: MutableState<Any?>, checked: Boolean): Any? =
        OutgoingPullComposableKt.onCheckedChange(checkedState, valueState, checked)

    /** The [amount] to send: only a [valid], non-zero one. */
    fun onAmountValidate(valid: Boolean?, amount: Amount?): Any? = OutgoingPullComposableKt.onAmountValidate(valid, amount)

    /** The most that can be sent, shown only when [valid] and above zero. */
    fun onMaxAmountValidate(valid: Boolean?, amount: Amount?): Any? = onAmountValidate(valid, amount)

    /** The subject as it is sent. */
    fun subjectText(subject: String): Any? = OutgoingPullComposableKt.subjectText(subject)
}

/** The push form's fixed texts: field labels, headings, button and expiry choices. */
object ComposableSingletonsOutgoingPushComposableKt {
    fun amountLabel(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.send_amount_label)
    fun subjectLabel(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.send_subject_label)
    fun expirationLabel(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.send_expiration_label)
    fun sendButtonText(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.send_button)
    fun oneHourOption(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.expiration_hour)
    fun oneDayOption(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.expiration_day)
    fun oneWeekOption(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.expiration_week)
    fun groupSizeLabel(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.compose_send_group_size)

    /** Shown while the payment is made. */
    fun progressIndicator(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!) { CircularProgressIndicator() }

    /** Shows nothing. */
    fun emptyContent(composer: Composer?, changed: Int?): Any? = Unit
}

/** The push screen's fixed texts. */
object ComposableSingletonsOutgoingPushScreenKt {
    /** The title. */
    fun title(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.outgoing_push_title)
}

/** The push form's amount text changed. */
internal fun onPushAmountTextChanged(state: MutableState<Any?>, value: String): Any? = run { state.value = value }

/** The push form's expiration changed. */
internal fun onPushExpirationChanged(state: MutableState<Any?>, value: ExpirationOption): Any? = run { state.value = value }

/** The push form's flag changed. */
internal fun onPushBooleanChanged(state: MutableState<Any?>, value: Boolean): Any? = run { state.value = value }

/** The push form's subject changed. */
internal fun onPushSubjectChanged(state: MutableState<Any?>, value: String): Any? = run { state.value = value }

/** The push form's expiry in hours changed. */
internal fun onPushHoursChanged(state: MutableLongState, value: Long): Any? = run { state.longValue = value }

/** The most that a push payment can send, once [state] holds it and it is above zero. */
internal fun pushMaxAmountContent(state: MutableState<Any?>, composer: Composer, changed: Int): Any? = composer.compose(changed) {
    (OutgoingFormContentLambdas(16)(true, state.value) as Amount?)?.let { Text(stringResource(R.string.outgoing_push_max, it.toString())) }
}
