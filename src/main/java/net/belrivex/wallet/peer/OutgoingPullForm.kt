package net.belrivex.wallet.peer

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.collectAsStateLifecycleAware
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenNineValueActions

/**
 * Amount, currency, subject and expiry of a pull request. Its button checks the amount with
 * [check], then makes the request with [create] (amount, subject, expiry, exchange), or shows
 * what stops it with [onError].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun OutgoingPullForm(
    requested: Amount?,
    fixedSummary: String?,
    currencies: List<String>,
    check: suspend (AmountScope) -> CheckPeerPullCreditResult,
    onError: (BelrivexErrorInfo) -> Unit,
    create: (AmountScope, String, Long, String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val chosen = remember { mutableStateOf<Any?>(requested?.let { ScopeInfo(it.currency) }) }
    val currency = (chosen.value as ScopeInfo?)?.currency ?: currencies.firstOrNull().orEmpty()
    val amountText = remember { mutableStateOf<Any?>(requested?.value?.stripTrailingZeros()?.toPlainString().orEmpty()) }
    val summary = remember { mutableStateOf<Any?>(fixedSummary.orEmpty()) }
    val hours = remember { mutableLongStateOf(ExpirationOption.ONE_DAY.hours) }
    val working = remember { mutableStateOf<Any?>(false) }
    val shortcut = remember { mutableStateOf(requested != null) }
    val amount = OutgoingFormContentLambdas(0)(currency.isNotEmpty(), Amount.fromString(currency, amountText.value as String)) as Amount?
    val select = OutgoingFormStateCallbacks(1, chosen, amountText) as (AmountScope) -> Unit
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        currencies.forEach { c -> FilterChip(c == currency, { select(AmountScope(Amount(c, amount?.value ?: BigDecimal.ZERO), ScopeInfo(c))) }, { Text(c) }) }
    }
    OutlinedTextField(
        amountText.value as String, OutgoingFieldChangeCallbacks(amountText, 1) as (String) -> Unit, Modifier.fillMaxWidth(),
        label = OutgoingFormContentLambdas(1) as @Composable () -> Unit,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
    )
    val request: () -> Unit = {
        amount?.let { AmountScope(it, ScopeInfo(currency)) }?.let { amountScope ->
            scope.launch {
                ScanQrScreenNineValueActions(
                    check(amountScope), amountScope to null, OutgoingPullComposableFiveArgLambdas(0, context), create, onError, summary, working, fixedSummary, hours,
                )()
            }
        }
    }
    (OutgoingPullSubjectContent(requested != null, true, fixedSummary == null, request, summary, shortcut) as @Composable () -> Unit)()
    ExpirationChips(hours, 0)
    Button(
        onClick = request,
        modifier = Modifier.fillMaxWidth(),
        enabled = amount != null && (summary.value as String).isNotBlank() && working.value != true,
    ) { (OutgoingFormContentLambdas(2) as @Composable () -> Unit)() }
}

/** Asks someone for money: the request's link shows on its transaction's screen. */
@Suppress("UNCHECKED_CAST")
@Composable
fun OutgoingPullScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val peerManager = model.peerManager
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    val state by peerManager.pullState.collectAsStateLifecycleAware()
    val error = remember { mutableStateOf<Any?>(null) }
    OutgoingEffects(model, state, peerManager::resetPullPayment, onNavigate)
    GlobalScaffold(model = model, title = OutgoingFormContentLambdas(3) as @Composable () -> Unit, onBackClick = onBack) { padding ->
        val form: (Any?, Any?, Any?, Any?, Any?) -> Any? = { _, _, _, c, ch -> (c as Composer).compose(ch as Int) {
            OutgoingPullForm(
                null, null, balances.map { it.scopeInfo.currency },
                { error.value = null; peerManager.resetPullPayment(); peerManager.checkPeerPullCredit(it.amount, it.scope, false) }, { error.value = it },
            ) { amountScope, summary, expiration, exchange -> peerManager.initiatePeerPullCredit(amountScope.amount, summary, expiration, exchange) }
            (OutgoingStateNoteContent(error, 0) as @Composable () -> Unit)()
        } }
        (OutgoingPullFormLayout(
            state, ScopeInfo(""), emptyList(), false, { _, _ -> }, { _, _, _ -> }, { _, _, _, _ -> }, { }, Modifier.padding(padding).padding(16.dp),
            form, null, null, { _, _ -> }, { _, _ -> }, state is OutgoingCreating, "", 0, 0, 0, 1,
        ) as @Composable () -> Unit)()
    }
}

/** Sends money to someone: the payment's link shows on its transaction's screen. */
@Suppress("UNCHECKED_CAST")
@Composable
fun OutgoingPushScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val peerManager = model.peerManager
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    val selected by model.selectedScope.collectAsStateLifecycleAware()
    val isDebug by model.devMode.observeAsState(false)
    val state by peerManager.pushState.collectAsStateLifecycleAware()
    OutgoingEffects(model, state, peerManager::resetPushPayment, onNavigate)
    GlobalScaffold(model = model, title = OutgoingFormContentLambdas(14) as @Composable () -> Unit, onBackClick = onBack) { padding ->
        val scopes = balances.filter { !it.disablePeerPayments }.map { it.scopeInfo }
        if (scopes.isEmpty()) return@GlobalScaffold
        val currency = (selected ?: scopes.first()).currency
        val max = remember(currency) { mutableStateOf<Any?>(null) }
        LaunchedEffect(currency) { max.value = peerManager.getMaxPeerPushDebitAmount(currency) }
        Column(Modifier.padding(padding).padding(16.dp)) {
            (OutgoingStateNoteContent(max, 1) as @Composable () -> Unit)()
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

/** The pull form's callbacks and texts. */
@Suppress("UNCHECKED_CAST")
object OutgoingPullComposableKt {
    /**
     * The pull form's request, once [result] checked the amount and scope in [amountAndCount] (with the
     * count of payments): [findStop] names what stops it, else [create] makes it (amount, subject, expiry,
     * exchange) and [workingState] is set. The subject is the fixed [fixedSummary] or [summaryState], the expiry [hoursState]
     * hours from now. A failed check or a stop goes to [onError].
     */
    fun onPullCreditChecked(
        result: CheckPeerPullCreditResult?,
        amountAndCount: Pair<*, *>?,
        findStop: Function5<*, *, *, *, *, *>?,
        create: Function4<*, *, *, *, *>?,
        onError: Function1<*, *>?,
        summaryState: MutableState<*>?,
        workingState: MutableState<*>?,
        fixedSummary: String?,
        hoursState: MutableLongState?,
    ): Any? {
        val amountScope = amountAndCount!!.first as AmountScope
        val subject = fixedSummary ?: summaryState!!.value as String
        val expiration = System.currentTimeMillis() + hoursState!!.longValue * DateUtils.HOUR_IN_MILLIS
        val stop = result!!.error
            ?: (findStop as (AmountScope, Int?, String?, Long?, String?) -> Any?)(amountScope, amountAndCount.second as Int?, subject, expiration, result.exchangeBaseUrl)
        if (stop != null) return (onError as (BelrivexErrorInfo) -> Any?)(stop as BelrivexErrorInfo)
        (workingState as MutableState<Any?>).value = true
        return (create as (AmountScope, String, Long, String) -> Any?)(amountScope, subject, expiration, result.exchangeBaseUrl!!)
    }

    /** The text of a group's [count] of payments. */
    fun countText(count: Int?): Any? = count?.toString().orEmpty()

    /** When a payment that stays open [value] hours from now expires. */
    fun expiryText(value: Long?): Any? = value?.let {
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(System.currentTimeMillis() + it * DateUtils.HOUR_IN_MILLIS))
    }.orEmpty()

    /** The label of the expiration option of [value] hours, if there is one. */
    fun expiryLabel(value: Long?): Any? = ExpirationOption.entries.find { it.hours == value }?.label

    /** The amount field gave [value]: its scope goes to [scopeState], its amount's text to [amountTextState]. */
    fun onAmountScopeChange(scopeState: MutableState<Any?>, amountTextState: MutableState<Any?>, value: AmountScope): Any? = run {
        scopeState.value = value.scope
        amountTextState.value = value.amount.value.stripTrailingZeros().toPlainString()
    }

    /** The scope of [value] was chosen: it goes to [scopeState], and its amount to [amountTextState], where zero clears the text. */
    fun onAmountScopeSelect(scopeState: MutableState<Any?>, amountTextState: MutableState<Any?>, value: AmountScope): Any? =
        if (value.amount.isZero()) run { scopeState.value = value.scope; amountTextState.value = "" } else onAmountScopeChange(scopeState, amountTextState, value)

    /** A check box was set to [checked] in [checkedState]; unchecking clears the value it enables in [valueState]. */
    fun onCheckedChange(checkedState: MutableState<Any?>, valueState: MutableState<Any?>, checked: Boolean): Any? = run {
        checkedState.value = checked
        if (!checked) valueState.value = null
    }

    /** The [amount] to use: only a [valid], non-zero one. */
    fun onAmountValidate(valid: Boolean?, amount: Amount?): Any? = amount?.takeIf { valid == true && !it.isZero() }

    /**
     * What stops a request of [amountScope] ([count] payments) with [subject], expiring at
     * [expiration] ms, at [exchangeBaseUrl]; null if nothing.
     */
    fun findRequestStop(context: Context, amountScope: AmountScope, count: Int?, subject: String?, expiration: Long?, exchangeBaseUrl: String?): Any? = when {
        subject.isNullOrBlank() || (count ?: 1) < 1 || (expiration ?: 0) <= System.currentTimeMillis() ->
            BelrivexErrorInfo.makeCustomError(context.getString(R.string.outgoing_pull_incomplete, amountScope.amount))
        exchangeBaseUrl == null -> BelrivexErrorInfo.makeCustomError(context.getString(R.string.outgoing_pull_no_exchange, amountScope.scope.currency))
        else -> null
    }

    /** The subject as it is sent. */
    fun subjectText(subject: String): Any? = subject.trim()
}

/** The pull form's fixed texts. */
object ComposableSingletonsOutgoingPullComposableKt {
    /** The amount field's label. */
    fun amountLabel(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.send_amount_label)

    /** The request button's text. */
    fun requestButtonText(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.compose_send_request_button)
}

/** The pull screen's fixed texts. */
object ComposableSingletonsOutgoingPullScreenKt {
    /** The title. */
    fun title(composer: Composer?, changed: Int?): Any? = composer.text(changed, R.string.outgoing_pull_title)
}

/** Shows the string [id] in this composer. */
internal fun Composer?.text(changed: Int?, id: Int): Any? = this!!.compose(changed!!) { Text(stringResource(id)) }

/** The pull form's shortcut flag changed. */
internal fun onPullBooleanChanged(state: MutableState<Any?>, value: Boolean): Any? = run { state.value = value }

/** The pull form's amount text changed. */
internal fun onPullAmountTextChanged(state: MutableState<Any?>, value: String): Any? = run { state.value = value }

/** The pull form's expiration changed. */
internal fun onPullExpirationChanged(state: MutableState<Any?>, value: ExpirationOption): Any? = run { state.value = value }

/** The pull form's subject changed. */
internal fun onPullSubjectChanged(state: MutableState<Any?>, value: String): Any? = run { state.value = value }

/** The pull form's expiry in hours changed. */
internal fun onPullHoursChanged(state: MutableLongState, value: Long): Any? = run { state.longValue = value }

/** The pull screen's error, if [state] holds one. */
internal fun pullErrorContent(state: MutableState<Any?>, composer: Composer, changed: Int): Any? = composer.compose(changed) {
    (state.value as BelrivexErrorInfo?)?.let { Text(it.userFacingMsg, color = MaterialTheme.colorScheme.error) }
}

/** The pull form's [content], a composable in compiled form given [state], [info] and [list], and the error of an [OutgoingError] [state]. */
internal fun pullComposableSection(
    state: OutgoingState, info: ScopeInfo, list: List<Any?>, showAll: Boolean, onSubmitClick: (Any?, OutgoingState) -> Any?,
    onShortcut: (Any?, OutgoingState, OutgoingState) -> Any?, onToggle: (Any?, OutgoingState, Any?, OutgoingState) -> Any?,
    onCancel: (OutgoingState) -> Any?, modifier: Modifier, content: (Any?, Any?, Any?, Any?, Any?) -> Any?, timeout: Long?, count: Int?,
    onConfirm: (Any?, Any?) -> Any?, onDismiss: (Any?, Any?) -> Any?, isLoading: Boolean, title: String, first: Int, second: Int, third: Int,
    composer: Composer, changed: Int,
): Any? = composer.compose(changed) {
    content(state, info, list, currentComposer, 0)
    (state as? OutgoingError)?.let { Text(it.info.userFacingMsg, color = MaterialTheme.colorScheme.error) }
}

/** The pull form's layout in [modifier]: its [title], a progress bar while [isLoading], then its section. */
@Suppress("UNCHECKED_CAST")
internal fun pullComposableLayout(
    state: OutgoingState, info: ScopeInfo, list: List<Any?>, showAll: Boolean, onSubmitClick: (Any?, OutgoingState) -> Any?,
    onShortcut: (Any?, OutgoingState, OutgoingState) -> Any?, onToggle: (Any?, OutgoingState, Any?, OutgoingState) -> Any?,
    onCancel: (OutgoingState) -> Any?, modifier: Modifier, content: (Any?, Any?, Any?, Any?, Any?) -> Any?, timeout: Long?, count: Int?,
    onConfirm: (Any?, Any?) -> Any?, onDismiss: (Any?, Any?) -> Any?, isLoading: Boolean, title: String, first: Int, second: Int, third: Int,
    composer: Composer, changed: Int,
): Any? = composer.compose(changed) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (title.isNotEmpty()) Text(title, style = MaterialTheme.typography.titleMedium)
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        (OutgoingPullFormLayout(
            state, info, list, showAll, onSubmitClick, onShortcut, onToggle, onCancel, modifier, content, timeout, count,
            onConfirm, onDismiss, isLoading, title, first, second, third, 0,
        ) as @Composable () -> Unit)()
    }
}

/**
 * The pull form's subject: a field ([hasSubject]) where Done confirms with [onConfirm], focused
 * at the start when the amount came as a shortcut ([hasShortcut], [shortcutState]), or the fixed
 * subject. [hasExpiration] adds the heading of the expiry that follows.
 */
@Suppress("UNCHECKED_CAST")
internal fun pullSectionContent(
    hasShortcut: Boolean,
    hasExpiration: Boolean,
    hasSubject: Boolean,
    onConfirm: () -> Unit,
    subjectState: MutableState<Any?>,
    shortcutState: State<Any?>,
    composer: Composer,
    changed: Int,
): Any? = composer.compose(changed) {
    val focus = remember { FocusRequester() }
    if (hasSubject) {
        OutlinedTextField(
            subjectState.value as String, OutgoingFieldChangeCallbacks(subjectState, 3) as (String) -> Unit,
            Modifier.fillMaxWidth().focusRequester(focus), label = { Text(stringResource(R.string.send_subject_label)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { onConfirm() }),
            singleLine = true,
        )
        if (hasShortcut) LaunchedEffect(Unit) { requestSubjectFocusIfShortcut(focus, shortcutState as MutableState<Boolean>) }
    } else {
        Text(subjectState.value as String)
    }
    if (hasExpiration) Text(stringResource(R.string.send_expiration_label))
}

/** Starts an outgoing screen afresh ([reset]) with current balances and exchanges; a created payment opens its transaction. */
@Composable
private fun OutgoingEffects(model: MainViewModel, state: OutgoingState, reset: () -> Unit, onNavigate: (WalletDestination, Boolean) -> Unit) {
    LaunchedEffect(Unit) {
        reset()
        model.balanceManager.loadAssets()
        model.exchangeManager.loadExchanges()
    }
    LaunchedEffect(state) {
        (state as? OutgoingResponse)?.let { onNavigate(WalletDestination.TransactionDetail(it.transactionId), false) }
    }
}
