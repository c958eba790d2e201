/*
 * Renders the wallet's transaction list and the detail screen of one transaction, and holds the
 * bodies that this package's small Function classes reach by classId. TransactionsScreen restores
 * the state filter from preferences. TransactionsComposable then loads transactions through
 * TransactionManager, tracks the chosen currency, filters the result and builds one LazyColumn of
 * spacers, header, state items, rows and a reload button. TransactionDetailScreen reads the
 * manager's selected transaction and shows it only when its id matches the screen's. Most of the
 * plain helpers take a Composer plus flags and return Unit, so that they fit the invoke signatures
 * of those Function classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package net.belrivex.wallet.transactions

import net.belrivex.wallet.RecomposeLambdas
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.TransactionContactLine
import net.belrivex.wallet.peer.rememberMessengerUriHashes
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenTwoValueCallbacks
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas

/** The transaction list with its state filter, which is kept across starts. */
@Composable
fun TransactionsScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    // remember with no key reads the preference only on the first composition. After that, the
    // in-memory state is what the screen uses.
    val filter = remember { mutableStateOf(TransactionStateFilter.of(model.prefs.stateFilter)) }
    // This writes both the state and the preference, so the choice recomposes the list at once and
    // is also restored the next time the screen starts.
    val onFilter = { it: TransactionStateFilter ->
        filter.value = it
        model.prefs.stateFilter = it.prefs
    }
    (RecomposeLambdas(model, filter.value, onFilter, onNavigate, onBack, 0, 0) as @Composable () -> Unit)()
}

/**
 * The wallet's transactions of one currency or all, filtered by state. A row opens the
 * transaction's detail.
 */
@Composable
fun TransactionsComposable(
    model: MainViewModel,
    filter: TransactionStateFilter,
    onFilterSelected: (TransactionStateFilter) -> Unit,
    onNavigate: (WalletDestination, Boolean) -> Unit,
    onBack: () -> Unit,
) {
    // The manager is shared through the view model. Its transactions LiveData holds null until the
    // first load finishes.
    val manager = model.transactionManager
    val result by manager.transactions.observeAsState()
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    // Holds the currency chip the user picked; null means all currencies. Changing it restarts the
    // LaunchedEffect below.
    val selected = remember { mutableStateOf<BalanceItem?>(null) }
    val haptic = LocalHapticFeedback.current
    // This reads selected.value when it runs rather than when it is created, so the reload button
    // always loads the currency selected at that moment. loadTransactions launches in the
    // manager's scope and returns at once.
    val reload = { manager.loadTransactions(selected.value?.scopeInfo?.currency); Unit }
    // Keyed on the selection, so this runs on the first composition and again on each currency
    // change, reloading both the assets and the list.
    LaunchedEffect(selected.value) {
        model.balanceManager.loadAssets()
        reload()
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.transactions_title)) }, onBackClick = onBack) { padding ->
        val insets = PaddingValues(top = padding.calculateTopPadding(), bottom = padding.calculateBottomPadding()) as PaddingValuesImpl
        // While loading or on an error, this list is empty. Otherwise it holds the loaded
        // transactions that the filter admits; with FINAL, for example, a Pending one is dropped
        // and an Expired one kept.
        val shown = (result as? TransactionsResult.Success)?.transactions.orEmpty().filter(filter::matches)
        LazyColumn(Modifier.fillMaxSize()) {
            // classId 0 is the top spacer, sized by insets.
            item(content = TransactionsListPaddingItems(insets, 0) as @Composable LazyItemScope.() -> Unit)
            // This uses the constructor that takes currencies as a function, so { balances } is
            // read only when the header is built. A null result is replaced by an empty Success,
            // which makes the header skip its count row. Currency chips appear only when there is
            // more than one balance.
            TransactionsHeaderItems(
                filter, result ?: TransactionsResult.Success(emptyList()), selected.value, { balances }, shown,
                balances.size > 1, onFilterSelected, { item: BalanceItem? -> selected.value = item },
            )(this)
            // At most one of these state items appears: a loading bar before the first result, two
            // error lines on failure, or the empty text when the filter leaves nothing.
            when (val r = result) {
                null -> item(content = TransactionsListPaddingItems(insets, 3) as @Composable LazyItemScope.() -> Unit)
                is TransactionsResult.Error -> {
                    item(content = TransactionsErrorItems(insets, r, 0) as @Composable LazyItemScope.() -> Unit)
                    // The same failure is passed to both items. classId 0 shows the message and
                    // classId 1 the error code.
                    item(content = TransactionsErrorItems(insets, r, 1) as @Composable LazyItemScope.() -> Unit)
                }
                is TransactionsResult.Success -> if (shown.isEmpty()) {
                    // This appears only for a successful load that leaves no transactions to show,
                    // whether because none exist or because the filter removed them all.
                    item(content = TransactionsListPaddingItems(insets, 2) as @Composable LazyItemScope.() -> Unit)
                }
            }
            // Keys are transaction ids, so rows keep their identity when the list changes.
            // LazyColumn throws if two shown transactions share an id. TransactionsNoContentType
            // gives every row a null content type.
            items(shown.size, TransactionsItemKey({ (it as Transaction).transactionId }, shown) as (Int) -> Any,
                TransactionsItemContentType(TransactionsNoContentType, shown)) { index ->
                TransactionRow(shown[index]) { onNavigate(WalletDestination.TransactionDetail(shown[index].transactionId), false) }
            }
            item {
                // classId 0 gives a tap-style haptic before running reload.
                TextButton(onClick = TransactionsHapticReload(haptic, reload, 0) as () -> Unit) {
                    Text(stringResource(R.string.transactions_reload))
                }
            }
            // classId 1 is the bottom spacer, which keeps the reload button above the bottom
            // inset.
            item(content = TransactionsListPaddingItems(insets, 1) as @Composable LazyItemScope.() -> Unit)
        }
    }
}

/** Re-runs [TransactionsComposable] with the same arguments. */
fun transactionsComposableRecompose(
    model: MainViewModel,
    filter: TransactionStateFilter,
    onFilterSelected: Function1<*, *>,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any? {
    // The untyped callbacks are cast back to their function types before the call. A wrong type
    // fails only when the callback is invoked.
    composer.recompose(changedFlags) {
        TransactionsComposable(
            model, filter, onFilterSelected as (TransactionStateFilter) -> Unit,
            onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit,
        )
    }
    return Unit
}

/** One transaction: what it is, its subject, its state and its amount. */
@Composable
fun TransactionRow(transaction: Transaction, onClick: () -> Unit) {
    // Computed once and passed into the amount text, which uses it for both the sign and the
    // color.
    val incoming = transaction.isIncoming()
    // overline is the state (classId 2), headline the kind (0), supporting text the subject (1),
    // and trailing the row amount. positive is false for a zero amount, so such a row shows no
    // sign.
    ListItem(
        headlineContent = TransactionFieldTexts(transaction, 0) as @Composable () -> Unit,
        modifier = Modifier.clickable(onClick = onClick),
        overlineContent = TransactionFieldTexts(transaction, 2) as @Composable () -> Unit,
        supportingContent = TransactionFieldTexts(transaction, 1) as @Composable () -> Unit,
        trailingContent = TransactionAmountTexts(incoming, transaction, !transaction.amountEffective.isZero(), 0)
            as @Composable () -> Unit,
    )
}

/** Whether the money of [this] comes into the wallet. */
fun Transaction.isIncoming(): Boolean =
    this is TransactionPeerPushCredit || this is TransactionPeerPullCredit || this is TransactionWithdrawal || this is TransactionRefund

/** The label of a transaction's kind. */
private fun Transaction.kindLabel(): Int = when (this) {
    is TransactionPeerPushDebit -> R.string.transaction_kind_peer_push_debit
    is TransactionPeerPullCredit -> R.string.transaction_kind_peer_pull_credit
    is TransactionPeerPushCredit -> R.string.transaction_kind_peer_push_credit
    is TransactionPeerPullDebit -> R.string.transaction_kind_peer_pull_debit
    is TransactionWithdrawal -> R.string.transaction_kind_withdrawal
    is TransactionDeposit -> R.string.transaction_kind_deposit
    is TransactionPayment -> R.string.transaction_kind_payment
    is TransactionRefund -> R.string.transaction_kind_refund
}

/** The subject of a transaction, if it has one. */
private fun Transaction.subject(): String? = when (this) {
    is TransactionPeerPushDebit -> info.summary
    is TransactionPeerPullCredit -> info.summary
    is TransactionPeerPushCredit -> info.summary
    is TransactionPeerPullDebit -> info.summary
    is TransactionPayment -> summary
    else -> null
}

/** The list's items: the state filter, the currency choice, the chosen balance and a count. */
fun transactionListHeaderItems(
    filter: TransactionStateFilter,
    result: TransactionsResult,
    items: List<*>,
    selectedCurrency: BalanceItem?,
    currencies: List<*>,
    currencyExpanded: Boolean,
    onFilterSelected: Function1<TransactionStateFilter, Unit>,
    onCurrencySelected: Function1<BalanceItem?, Unit>,
    scope: LazyListScope,
): Any? {
    // One chip for each of the four filters, with the current filter drawn as selected. Tapping a
    // chip only reports it, and the caller stores it.
    scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TransactionStateFilter.entries.forEach { f ->
                FilterChip(f == filter, { onFilterSelected(f) }, { Text(stringResource(f.label)) })
            }
        }
    }
    // The "all" chip counts as selected when no currency is chosen. The unchecked cast to
    // List<BalanceItem> fails only when an element of another type is used.
    if (currencyExpanded) scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(selectedCurrency == null, { onCurrencySelected(null) }, { Text(stringResource(R.string.transactions_all_currencies)) })
            (currencies as List<BalanceItem>).forEach { balance ->
                FilterChip(balance == selectedCurrency, { onCurrencySelected(balance) },
                    BalanceTexts(balance, 0) as @Composable () -> Unit)
            }
        }
    }
    // classId 0 shows the chosen balance above the list, and only once a currency is chosen.
    if (selectedCurrency != null) scope.item(content = TransactionsScopedContents(selectedCurrency, 0) as @Composable LazyItemScope.() -> Unit)
    // items is the filtered list, so both counts describe what is shown and not everything that
    // was loaded. The row is skipped while nothing is shown.
    if (result is TransactionsResult.Success && items.isNotEmpty()) scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            (TransactionListContents(items, 0) as @Composable () -> Unit)()
            (TransactionListContents(items, 1) as @Composable () -> Unit)()
        }
    }
    return Unit
}

/** The list's items, with the currencies still to be read from [currencies]. */
fun transactionListHeaderItemsReadingCurrencies(
    filter: TransactionStateFilter,
    result: TransactionsResult,
    selectedCurrency: BalanceItem?,
    currencies: Function0<*>,
    items: List<*>,
    currencyExpanded: Boolean,
    onFilterSelected: Function1<TransactionStateFilter, Unit>,
    onCurrencySelected: Function1<BalanceItem?, Unit>,
    scope: LazyListScope,
): Any? = transactionListHeaderItems(
    filter, result, items, selectedCurrency, currencies() as List<*>, currencyExpanded, onFilterSelected, onCurrencySelected, scope,
)

/** The chosen balance above the list. */
fun selectedBalanceItem(item: BalanceItem, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    // item is passed to ScanQrScreenOneValueRecomposeLambdas with 0 and 9, and the result is
    // composed as a no-argument composable.
    composer.compose(changed) { (ScanQrScreenOneValueRecomposeLambdas(item, 0, 9) as @Composable () -> Unit)() }
    return Unit
}

fun balanceHeaderCurrencyContent(item: BalanceItem, scope: ColumnScope, composer: Composer, changed: Int): Any? {
    // Reaches BalanceTexts classId 0, so this ColumnScope body shows the balance's currency.
    composer.compose(changed) { (BalanceTexts(item, 0) as @Composable () -> Unit)() }
    return Unit
}

fun balanceHeaderAmountContent(item: BalanceItem, scope: ColumnScope, composer: Composer, changed: Int): Any? {
    // Passes this column's scope and classId 0 to BalanceHeaderColumnContents.
    composer.compose(changed) { (BalanceHeaderColumnContents(item, scope, 0) as @Composable () -> Unit)() }
    return Unit
}

/** An action button's label. */
fun transactionActionLabel(action: TransactionAction, scope: RowScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(stringResource(action.label)) }
    return Unit
}

/** A transaction's kind. */
fun transactionKindText(transaction: Transaction, composer: Composer, changed: Int): Any? {
    // kindLabel resolves to a string resource, so the text follows the device language.
    composer.compose(changed) { Text(stringResource(transaction.kindLabel())) }
    return Unit
}

/** A transaction's subject. */
fun transactionSubjectText(transaction: Transaction, composer: Composer, changed: Int): Any? {
    // A kind with no subject, or a null summary, shows empty text instead of skipping the Text.
    composer.compose(changed) { Text(transaction.subject().orEmpty()) }
    return Unit
}

/** A transaction's state. */
fun transactionStateText(transaction: Transaction, composer: Composer, changed: Int): Any? {
    // This shows the enum constant's name as it is, for example "Pending", without a string
    // resource.
    composer.compose(changed) { Text(transaction.txState.major.name) }
    return Unit
}

/** A transaction's time. */
fun transactionTimeText(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val context = LocalContext.current
        // DateUtils.formatDateTime takes milliseconds since the epoch, and these flags add both
        // the date and the time in the device's format.
        Text(android.text.format.DateUtils.formatDateTime(context, transaction.timestamp.ms,
            android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_SHOW_TIME))
    }
    return Unit
}

/** A transaction's id. */
fun transactionIdText(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(transaction.transactionId, style = MaterialTheme.typography.bodySmall) }
    return Unit
}

/** Room above the list. */
internal fun transactionsTopSpacer(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Spacer(Modifier.height(padding.calculateTopPadding())) }
    return Unit
}

/** Room below the list. */
internal fun transactionsBottomSpacer(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Spacer(Modifier.height(padding.calculateBottomPadding())) }
    return Unit
}

/** No transactions to show. */
internal fun transactionsEmptyText(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(stringResource(R.string.transactions_empty), Modifier.padding(16.dp)) }
    return Unit
}

/** The transactions are being loaded. */
internal fun transactionsLoadingIndicator(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp)) }
    return Unit
}

/** Why the transactions could not be loaded. */
internal fun transactionsErrorMessageItem(padding: PaddingValuesImpl, failure: TransactionsResult.Error, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    // Passes 0 as the flags and takes classId 0, so only the error's userFacingMsg is shown.
    composer.compose(changed) { (TransactionsErrorTexts(failure.error, 0, 0) as @Composable () -> Unit)() }
    return Unit
}

internal fun transactionsErrorCodeItem(padding: PaddingValuesImpl, failure: TransactionsResult.Error, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    // Same as the message item except for classId 1, which shows the error code's name.
    composer.compose(changed) { (TransactionsErrorTexts(failure.error, 0, 1) as @Composable () -> Unit)() }
    return Unit
}

/** An error's message. */
fun errorMessageText(error: BelrivexErrorInfo, changedFlags: Int, composer: Composer, changed: Int): Any? {
    // The error color marks this line as a failure. The same text is used on the detail screen for
    // a failed abort.
    composer.recompose(changedFlags) { Text(error.userFacingMsg, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
    return Unit
}

/** An error's code. */
fun errorCodeText(error: BelrivexErrorInfo, changedFlags: Int, composer: Composer, changed: Int): Any? {
    // code.name is the enum constant's name, shown small under the message.
    composer.recompose(changedFlags) { Text(error.code.name, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall) }
    return Unit
}

/** The amount the transaction asked for. */
fun transactionAmountRawText(transaction: Transaction, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) { Text(transaction.amountRaw.toString()) }
    return Unit
}

/** The fees: what the transaction moved beyond the amount it asked for. */
fun transactionFeeText(transaction: Transaction, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) {
        // The subtraction is ordered so that it yields what the transaction moved beyond the
        // amount it asked for. Outgoing raw 10 with effective 10.2 gives 0.2, and incoming raw 10
        // with effective 9.5 gives 0.5.
        val fee = if (transaction.isIncoming()) transaction.amountRaw - transaction.amountEffective else transaction.amountEffective - transaction.amountRaw
        Text(stringResource(R.string.transaction_fee, fee.toString()))
    }
    return Unit
}

/** The currencies of the transaction. */
fun transactionCurrenciesText(transaction: Transaction, changedFlags: Int, composer: Composer, changed: Int): Any? {
    // joinToString uses ", ", so scopes EUR and CHF give "EUR, CHF", and no scopes give empty
    // text.
    composer.recompose(changedFlags) { Text(transaction.scopes.joinToString { it.currency }) }
    return Unit
}

/** Reloads, with a tap felt. */
fun reloadWithTapFeedback(haptic: HapticFeedback, onReload: Function0<*>): Any? {
    // The feedback comes first, so the user feels the tap even while the reload is only being
    // launched.
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    // Returns whatever onReload returns, which is the Job from loadTransactions when reload is the
    // list's lambda.
    return onReload()
}

/** Reloads, with a long press felt. */
fun reloadWithLongPressFeedback(haptic: HapticFeedback, onReload: Function0<*>): Any? {
    // The detail screen uses this after an abort, with an onReload that reselects the transaction.
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    return onReload()
}

/** The amount in a row: signed by its direction, marked when nothing moved. */
fun transactionRowAmount(incoming: Boolean, transaction: Transaction, positive: Boolean, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // This uses the Unicode minus sign, not a hyphen. An incoming 5 shows "+5", an outgoing 3
        // shows "−3", and a zero amount gets no sign at all.
        val sign = if (!positive) "" else if (incoming) "+" else "−"
        // Incoming amounts use the primary color and outgoing ones the normal surface text color.
        Text(sign + transaction.amountEffective, color = if (incoming) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
    }
    return Unit
}

/** The amount on the detail screen. */
fun transactionDetailAmount(incoming: Boolean, transaction: Transaction, positive: Boolean, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // This is the same sign rule as the row, shown in a larger headline style and without
        // color.
        val sign = if (!positive) "" else if (incoming) "+" else "−"
        Text(sign + transaction.amountEffective, style = MaterialTheme.typography.headlineMedium)
    }
    return Unit
}

/** The chosen balance's amount. */
fun balanceHeaderAmount(selectedCurrency: BalanceItem, columnScope: ColumnScope, composer: Composer, changed: Int): Any? {
    // classId 1 of BalanceTexts shows the balance's available amount.
    composer.compose(changed) { (BalanceTexts(selectedCurrency, 1) as @Composable () -> Unit)() }
    return Unit
}

/** The chosen balance's exchange, if it names one. */
fun balanceHeaderExchange(selectedCurrency: BalanceItem, columnScope: ColumnScope, composer: Composer, changed: Int): Any? {
    // classId 2 shows the exchange URL. When scopeInfo.url is null, nothing is drawn.
    composer.compose(changed) { (BalanceTexts(selectedCurrency, 2) as @Composable () -> Unit)() }
    return Unit
}

fun balanceCurrencyText(balance: BalanceItem, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(balance.scopeInfo.currency) }
    return Unit
}

fun balanceAmountText(balance: BalanceItem, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(balance.available.toString(), style = MaterialTheme.typography.headlineSmall) }
    return Unit
}

fun balanceExchangeText(balance: BalanceItem, composer: Composer, changed: Int): Any? {
    // let skips the Text entirely when no URL is set, so the column is left without an empty line.
    composer.compose(changed) { balance.scopeInfo.url?.let { Text(it, style = MaterialTheme.typography.bodySmall) } }
    return Unit
}

/** How many transactions the list shows. */
fun transactionCountText(items: List<*>, composer: Composer, changed: Int): Any? {
    // items is the filtered list, so the count changes with the state filter.
    composer.compose(changed) { Text(stringResource(R.string.transactions_count, items.size)) }
    return Unit
}

/** How many of them are still open. */
fun openTransactionCountText(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // This counts the items that are not in a final state. For Pending, Done and Dialog the
        // count is 2.
        Text(stringResource(R.string.transactions_open_count, items.count { TransactionStateFilter.NONFINAL.matches(it as Transaction) }))
    }
    return Unit
}

/** The list's own transactions made in a chat: their contact lines. */
fun transactionContactLines(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // The unchecked cast assumes every item is a Transaction, and the forEach below fails on
        // the first one that is not. The hashes are computed once for all lines.
        val hashes = rememberMessengerUriHashes(items as List<Transaction>)
        items.forEach { TransactionContactLine(it.transactionId, hashes = hashes) }
    }
    return Unit
}

/** The contact line of the one transaction in [items] (the detail screen's). */
fun firstTransactionContactLine(items: List<*>, composer: Composer, changed: Int): Any? =
    transactionContactLines(items.take(1), composer, changed)

/** The payment links of the transactions in [items]. */
fun transactionPaymentLinks(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val context = LocalContext.current
        // The label, copy text and button colors are read once, outside the loop, and every link
        // reuses them.
        val label = stringResource(R.string.transaction_link)
        val copy = stringResource(R.string.transfer_copy)
        val colors = ButtonDefaults.textButtonColors()
        // Only push debits and pull credits with a non-null belrivexUri yield links, and any other
        // item is dropped.
        items.mapNotNull { (it as? TransactionPeerPushDebit)?.belrivexUri ?: (it as? TransactionPeerPullCredit)?.belrivexUri }.forEach { uri ->
            (ScanQrScreenThreeValueRecomposeLambdas(label, uri, { shareLink(context, uri) } as Any?, 0, 23) as @Composable () -> Unit)()
            (RecomposeLambdas(label, uri, Modifier, copy, colors, 0, 0, 3) as @Composable () -> Unit)()
        }
    }
    return Unit
}

/** The sum of the amounts of [items] when they share one currency. */
fun transactionAmountSum(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val amounts = (items as List<Transaction>).map { it.amountEffective }
        // Empty lists are excluded so that reduce cannot throw, and mixed currencies show nothing.
        // Three EUR amounts are summed, while EUR plus CHF gives no text.
        if (amounts.isNotEmpty() && amounts.map { it.currency }.distinct().size == 1) Text(amounts.reduce { a, b -> a + b }.toString())
    }
    return Unit
}

/** Hands the payment link [uri] to an app that sends it on. */
private fun shareLink(context: android.content.Context, uri: String) {
    // ACTION_SEND with text/plain carries the link as the shared text, so any app that can send
    // text is offered.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, uri)
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when this context is not an Activity.
    // The chooser's title is null.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** A link with its label; tapping the link runs [onClick] with the context. */
@Composable
fun TransactionLink(label: String, uri: String, onClick: (android.content.Context) -> Unit) {
    // The context is taken during composition, so the click callback can pass it to onClick later.
    val context = LocalContext.current
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium)
        // The same AnnotatedString is drawn and handed to the click callback, which checks tap
        // offsets against it.
        val text = AnnotatedString(uri)
        ClickableText(
            text, style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.primary),
            onClick = ScanQrScreenTwoValueCallbacks(6, text, { onClick(context) }) as (Int) -> Unit,
        )
    }
}

/** Re-runs [TransactionLink] with a click that needs no context. */
fun recomposeTransactionLink(label: String, uri: String, onClick: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    // The context that TransactionLink supplies is dropped here, so onClick runs with no
    // arguments.
    composer.recompose(flags) { TransactionLink(label, uri) { onClick() } }
    return Unit
}

object TransactionLinkComposableKt {
    /** A tap on the link's text: anywhere on it runs [onClick]. */
    fun onLinkClick(text: AnnotatedString, onClick: Function0<*>, offset: Int): Any? = if (offset in text.indices) onClick() else Unit
}

object TransactionsComposableKt {
    /** The chosen balance: its currency, amount and exchange. */
    @Composable
    fun BalanceHeader(item: BalanceItem) {
        // This uses the full width with 16dp outer padding and 16dp inner padding around the
        // column.
        Card(Modifier.fillMaxWidth().padding(16.dp)) {
            Column(Modifier.padding(16.dp)) {
                (TransactionsScopedContents(item, 1) as @Composable ColumnScope.() -> Unit)(this)
                (TransactionsScopedContents(item, 2) as @Composable ColumnScope.() -> Unit)(this)
                (BalanceHeaderColumnContents(item, this, 1) as @Composable () -> Unit)()
            }
        }
    }

    /** Re-runs [BalanceHeader] with the same arguments. */
    fun balanceHeaderRecompose(item: BalanceItem, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { BalanceHeader(item) }
        return Unit
    }
}

/** One transaction: its amount, kind, subject, state, time, fees, contact and link, and its actions. */
@Composable
fun TransactionDetailScreen(model: MainViewModel, destination: WalletDestination, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val manager = model.transactionManager
    // This casts destination to TransactionDetail, so any other destination throws here. remember
    // has no key, so the id is taken only on the first composition.
    val id = remember { mutableStateOf<String?>((destination as WalletDestination.TransactionDetail).transactionId) }
    // manager is the effect's key, and manager and the id state are passed to
    // ScanQrScreenTwoValueCallbacks with 5 as the effect.
    DisposableEffect(manager, effect = ScanQrScreenTwoValueCallbacks(5, manager, id) as DisposableEffectScope.() -> DisposableEffectResult)
    // This collects only while the lifecycle is at least started, so the screen follows updates to
    // the selection.
    val transaction by manager.selectedTransaction.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    val haptic = LocalHapticFeedback.current
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.transactions_title)) }, onBackClick = onBack) { padding ->
        val tx = transaction?.takeIf { it.transactionId == id.value } ?: return@GlobalScaffold
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            (TransactionAmountTexts(tx.isIncoming(), tx, !tx.amountEffective.isZero(), 1) as @Composable () -> Unit)()
            (TransactionFieldTexts(tx, 0) as @Composable () -> Unit)()
            (TransactionFieldTexts(tx, 1) as @Composable () -> Unit)()
            (TransactionFieldTexts(tx, 2) as @Composable () -> Unit)()
            (TransactionFieldTexts(tx, 3) as @Composable () -> Unit)()
            (TransactionAmountDetails(tx, 0, 0) as @Composable () -> Unit)()
            (TransactionAmountDetails(tx, 0, 1) as @Composable () -> Unit)()
            (TransactionAmountDetails(tx, 0, 2) as @Composable () -> Unit)()
            (TransactionListContents(listOf(tx), 3) as @Composable () -> Unit)()
            (TransactionListContents(listOf(tx), 4) as @Composable () -> Unit)()
            // This is null until an abort fails, and the next abort that succeeds clears it.
            error.value?.let { (TransactionsErrorTexts(it, 0, 0) as @Composable () -> Unit)() }
            // Aborting is offered only for pending push debits and pull credits.
            if (tx.txState.major == TransactionMajorState.Pending && (tx is TransactionPeerPushDebit || tx is TransactionPeerPullCredit)) {
                Button(onClick = {
                    scope.launch {
                        // abortTransactionAwait suspends until the core answers, so the reselect
                        // below reads the state after the abort. It stores null on success and
                        // clears an earlier error.
                        error.value = manager.abortTransactionAwait(tx.transactionId)
                        (TransactionsHapticReload(haptic, { manager.selectTransaction(tx.transactionId) }, 1) as () -> Unit)()
                    }
                }, content = TransactionsScopedContents(TransactionAction.Abort, 3) as @Composable RowScope.() -> Unit)
            }
            // Withdrawals with no exchange URL show neither the account details nor the transfer
            // button.
            if (tx is TransactionWithdrawal && tx.exchangeBaseUrl != null) {
                (ScanQrScreenOneValueRecomposeLambdas(WithdrawalExchangeAccountDetails(tx.exchangeBaseUrl), 0, 12) as @Composable () -> Unit)()
                val option = TransferOption(R.string.transfer_title, WalletDestination.TransferDetails(tx.transactionId))
                // The transfer button needs both transfer data and a Pending state.
                if (tx.transferData.isNotEmpty() && tx.txState.major == TransactionMajorState.Pending) {
                    // The click passes onNavigate, the error state and the option to
                    // ScanQrScreenTwoValueCallbacks with 4.
                    TextButton(onClick = { (ScanQrScreenTwoValueCallbacks(4, onNavigate, error) as (TransferOption) -> Unit)(option) }) { Text(stringResource(option.label)) }
                }
            }
            (TransactionFieldTexts(tx, 4) as @Composable () -> Unit)()
        }
    }
}

/** Re-runs [TransactionDetailScreen] with the same arguments. */
fun transactionDetailScreenRecompose(model: MainViewModel, destination: WalletDestination, onNavigate: Function2<*, *, *>, onBack: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    // The untyped callbacks are cast back before the call, and a wrong type fails only when a
    // callback runs.
    composer.recompose(flags) { TransactionDetailScreen(model, destination, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The exchange whose bank account a withdrawal's money goes through. */
class WithdrawalExchangeAccountDetails(val exchangeBaseUrl: String)

/** A way to complete a transaction by bank transfer: its label and the screen that shows it. */
class TransferOption(val label: Int, val destination: WalletDestination)

object TransactionDetailScreenKt {
    /** Opens the screen of [option] with [onNavigate], clearing the error that [errorState] shows. */
    @Suppress("UNCHECKED_CAST")
    fun onTransferOptionSelected(onNavigate: Function2<*, *, *>, errorState: MutableState<*>, option: TransferOption): Any? {
        (errorState as MutableState<Any?>).value = null
        // The error is cleared before navigating, so it is already gone when the user returns. The
        // transfer screen is opened with false as the flag.
        return (onNavigate as (WalletDestination, Boolean) -> Unit)(option.destination, false)
    }


    /** Selects the transaction whose id [transactionIdState] holds while the screen is shown. */
    fun transactionsDisposableEffect(manager: TransactionManager, transactionIdState: MutableState<*>, scope: DisposableEffectScope): DisposableEffectResult {
        (transactionIdState.value as String?)?.let(manager::selectTransaction)
        // Clearing on dispose stops a later detail screen from briefly finding this transaction,
        // although its id check would hide it anyway.
        return scope.onDispose { manager.clearSelection() }
    }
}
