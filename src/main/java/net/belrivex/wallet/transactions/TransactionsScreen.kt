@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package net.belrivex.wallet.transactions

import net.belrivex.wallet.WalletNavHostLambda64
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
    val filter = remember { mutableStateOf(TransactionStateFilter.of(model.prefs.stateFilter)) }
    val onFilter = { it: TransactionStateFilter ->
        filter.value = it
        model.prefs.stateFilter = it.prefs
    }
    (WalletNavHostLambda64(model, filter.value, onFilter, onNavigate, onBack, 0, 0) as @Composable () -> Unit)()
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
    val manager = model.transactionManager
    val result by manager.transactions.observeAsState()
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    val selected = remember { mutableStateOf<BalanceItem?>(null) }
    val haptic = LocalHapticFeedback.current
    val reload = { manager.loadTransactions(selected.value?.scopeInfo?.currency); Unit }
    LaunchedEffect(selected.value) {
        model.balanceManager.loadAssets()
        reload()
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.transactions_title)) }, onBackClick = onBack) { padding ->
        val insets = PaddingValues(top = padding.calculateTopPadding(), bottom = padding.calculateBottomPadding()) as PaddingValuesImpl
        val shown = (result as? TransactionsResult.Success)?.transactions.orEmpty().filter(filter::matches)
        LazyColumn(Modifier.fillMaxSize()) {
            item(content = TransactionsComposableKtLambda2(insets, 0) as @Composable LazyItemScope.() -> Unit)
            TransactionsComposableKtLambda10(
                filter, result ?: TransactionsResult.Success(emptyList()), selected.value, { balances }, shown,
                balances.size > 1, onFilterSelected, { item: BalanceItem? -> selected.value = item },
            )(this)
            when (val r = result) {
                null -> item(content = TransactionsComposableKtLambda2(insets, 3) as @Composable LazyItemScope.() -> Unit)
                is TransactionsResult.Error -> {
                    item(content = TransactionsComposableKtLambda5(insets, r, 0) as @Composable LazyItemScope.() -> Unit)
                    item(content = TransactionsComposableKtLambda5(insets, r, 1) as @Composable LazyItemScope.() -> Unit)
                }
                is TransactionsResult.Success -> if (shown.isEmpty()) {
                    item(content = TransactionsComposableKtLambda2(insets, 2) as @Composable LazyItemScope.() -> Unit)
                }
            }
            items(shown.size, TransactionsComposableKtItemsDefault2({ (it as Transaction).transactionId }, shown) as (Int) -> Any,
                TransactionsComposableKtItemsDefault3(TransactionsComposableKtItemsDefault1 as (Any?) -> Any?, shown)) { index ->
                TransactionRow(shown[index]) { onNavigate(WalletDestination.TransactionDetail(shown[index].transactionId), false) }
            }
            item {
                TextButton(onClick = TransactionsComposableKtLambda41(haptic, reload, 0) as () -> Unit) {
                    Text(stringResource(R.string.transactions_reload))
                }
            }
            item(content = TransactionsComposableKtLambda2(insets, 1) as @Composable LazyItemScope.() -> Unit)
        }
    }
}

/** Re-runs [TransactionsComposable] with the same arguments. */
fun r8Lambda_ZSM7jYj9Erl4OdVxdCik7Cl_Q5U(
    model: MainViewModel,
    filter: TransactionStateFilter,
    callback: Function1<*, *>,
    handler: Function2<*, *, *>,
    action: Function0<*>,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any? {
    composer.recompose(changedFlags) {
        TransactionsComposable(
            model, filter, callback as (TransactionStateFilter) -> Unit,
            handler as (WalletDestination, Boolean) -> Unit, action as () -> Unit,
        )
    }
    return Unit
}

/** One transaction: what it is, its subject, its state and its amount. */
@Composable
fun TransactionRow(transaction: Transaction, onClick: () -> Unit) {
    val incoming = transaction.isIncoming()
    ListItem(
        headlineContent = TransactionsComposableKtLambda12(transaction, 0) as @Composable () -> Unit,
        modifier = Modifier.clickable(onClick = onClick),
        overlineContent = TransactionsComposableKtLambda12(transaction, 2) as @Composable () -> Unit,
        supportingContent = TransactionsComposableKtLambda12(transaction, 1) as @Composable () -> Unit,
        trailingContent = TransactionsComposableKtLambda43(incoming, transaction, !transaction.amountEffective.isZero(), 0)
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
fun `$r8$lambda$vNK_qieEnfn8SEgpYjZ_ZeaWv4M`(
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
    scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TransactionStateFilter.entries.forEach { f ->
                FilterChip(f == filter, { onFilterSelected(f) }, { Text(stringResource(f.label)) })
            }
        }
    }
    if (currencyExpanded) scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(selectedCurrency == null, { onCurrencySelected(null) }, { Text(stringResource(R.string.transactions_all_currencies)) })
            (currencies as List<BalanceItem>).forEach { balance ->
                FilterChip(balance == selectedCurrency, { onCurrencySelected(balance) },
                    TransactionsComposableKtLambda48(balance, 0) as @Composable () -> Unit)
            }
        }
    }
    if (selectedCurrency != null) scope.item(content = TransactionsComposableKtLambda1(selectedCurrency, 0) as @Composable LazyItemScope.() -> Unit)
    if (result is TransactionsResult.Success && items.isNotEmpty()) scope.item {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            (TransactionsComposableKtLambda8(items, 0) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda8(items, 1) as @Composable () -> Unit)()
        }
    }
    return Unit
}

/** The list's items, with the currencies still to be read from [currencies]. */
fun `$r8$lambda$RT0CYKPEF6dAkszclZJPoYn4XRg`(
    filter: TransactionStateFilter,
    result: TransactionsResult,
    selectedCurrency: BalanceItem?,
    currencies: Function0<*>,
    items: List<*>,
    currencyExpanded: Boolean,
    onFilterSelected: Function1<TransactionStateFilter, Unit>,
    onCurrencySelected: Function1<BalanceItem?, Unit>,
    scope: LazyListScope,
): Any? = `$r8$lambda$vNK_qieEnfn8SEgpYjZ_ZeaWv4M`(
    filter, result, items, selectedCurrency, currencies() as List<*>, currencyExpanded, onFilterSelected, onCurrencySelected, scope,
)

/** The chosen balance above the list. */
fun `$r8$lambda$jtQu6vq6S_Xc27xH60yZ9Ik1_Ro`(item: BalanceItem, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (ScanQrScreenOneValueRecomposeLambdas(item, 0, 9) as @Composable () -> Unit)() }
    return Unit
}

fun `$r8$lambda$ZhvhOSVnmYthT4YPiQfvWzBm1SI`(item: BalanceItem, scope: ColumnScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (TransactionsComposableKtLambda48(item, 0) as @Composable () -> Unit)() }
    return Unit
}

fun `$r8$lambda$Ik_smq6Zvy7uYHGi8GC29JPi6Y4`(item: BalanceItem, scope: ColumnScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (TransactionsComposableKtLambda47(item, scope, 0) as @Composable () -> Unit)() }
    return Unit
}

/** An action button's label. */
fun `$r8$lambda$xXdnMG7mJGlbZ3DDfKAOE5hs6Y4`(action: TransactionAction, scope: RowScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(stringResource(action.label)) }
    return Unit
}

/** A transaction's kind. */
fun `$r8$lambda$KtoPAqYZlxje54Ks3p3Sk_Crp4I`(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(stringResource(transaction.kindLabel())) }
    return Unit
}

/** A transaction's subject. */
fun `$r8$lambda$_xGn0zFUufKpD2EEX3gtufVXgO8`(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(transaction.subject().orEmpty()) }
    return Unit
}

/** A transaction's state. */
fun `$r8$lambda$lhYvtDVlxBTUiu4VbCEpAHsveXo`(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(transaction.txState.major.name) }
    return Unit
}

/** A transaction's time. */
fun `$r8$lambda$gZqEdIJ0l3ET0lWnMfveiAUAUPQ`(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val context = LocalContext.current
        Text(android.text.format.DateUtils.formatDateTime(context, transaction.timestamp.ms,
            android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_SHOW_TIME))
    }
    return Unit
}

/** A transaction's id. */
fun `$r8$lambda$1Iler__KBwfhA3PutzdkBWEicPo`(transaction: Transaction, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(transaction.transactionId, style = MaterialTheme.typography.bodySmall) }
    return Unit
}

/** Room above the list. */
internal fun `$r8$lambda$GF2bOYPgkL6YOfUx8UeCRBH5BHo`(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Spacer(Modifier.height(padding.calculateTopPadding())) }
    return Unit
}

/** Room below the list. */
internal fun `$r8$lambda$sWiAw7GtMXyhduUjdHBRQz3GI_E`(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Spacer(Modifier.height(padding.calculateBottomPadding())) }
    return Unit
}

/** No transactions to show. */
internal fun `$r8$lambda$DCokY7q6KPPifLF_BA5DldXT_j4`(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(stringResource(R.string.transactions_empty), Modifier.padding(16.dp)) }
    return Unit
}

/** The transactions are being loaded. */
internal fun `$r8$lambda$gXO4QLHw4Vdv7u6EiynB43yAs3k`(padding: PaddingValuesImpl, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp)) }
    return Unit
}

/** Why the transactions could not be loaded. */
internal fun `$r8$lambda$43A8hA_raD1R7KEHJWGC2i_dfkU`(padding: PaddingValuesImpl, failure: TransactionsResult.Error, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (TransactionsComposableKtLambda20(failure.error, 0, 0) as @Composable () -> Unit)() }
    return Unit
}

internal fun `$r8$lambda$iAXBDbAPHVKObehfREX_Hyp3HAY`(padding: PaddingValuesImpl, failure: TransactionsResult.Error, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (TransactionsComposableKtLambda20(failure.error, 0, 1) as @Composable () -> Unit)() }
    return Unit
}

/** An error's message. */
fun `$r8$lambda$CSIusaX1RH9ml6nh3CZUt2hkH70`(error: BelrivexErrorInfo, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) { Text(error.userFacingMsg, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
    return Unit
}

/** An error's code. */
fun `$r8$lambda$jJ7olNy0xqvhchw6foUUH1h9cWo`(error: BelrivexErrorInfo, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) { Text(error.code.name, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall) }
    return Unit
}

/** The amount the transaction asked for. */
fun `$r8$lambda$Q8TzUdaZMcBWb11gG6kdF57u41s`(transaction: Transaction, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) { Text(transaction.amountRaw.toString()) }
    return Unit
}

/** The fees: what the transaction moved beyond the amount it asked for. */
fun `$r8$lambda$gShG9Ow1_VEPlKclS75UOSdv_lg`(transaction: Transaction, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) {
        val fee = if (transaction.isIncoming()) transaction.amountRaw - transaction.amountEffective else transaction.amountEffective - transaction.amountRaw
        Text(stringResource(R.string.transaction_fee, fee.toString()))
    }
    return Unit
}

/** The currencies of the transaction. */
fun `$r8$lambda$tEC0YVg9ywGZmVOOgDDRHFHEN4k`(transaction: Transaction, changedFlags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(changedFlags) { Text(transaction.scopes.joinToString { it.currency }) }
    return Unit
}

/** Reloads, with a tap felt. */
fun `$r8$lambda$72pEu4h1LMey_2qbJApQyUQp2zA`(haptic: HapticFeedback, onReload: Function0<*>): Any? {
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    return onReload()
}

/** Reloads, with a long press felt. */
fun `$r8$lambda$KXlXmfYI2gvszdnSfQqm0j_3Y_s`(haptic: HapticFeedback, onReload: Function0<*>): Any? {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    return onReload()
}

/** The amount in a row: signed by its direction, marked when nothing moved. */
fun `$r8$lambda$afYEXqbwNW7PmBO2p8u3QytWpeQ`(incoming: Boolean, transaction: Transaction, positive: Boolean, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val sign = if (!positive) "" else if (incoming) "+" else "−"
        Text(sign + transaction.amountEffective, color = if (incoming) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
    }
    return Unit
}

/** The amount on the detail screen. */
fun `$r8$lambda$5M1cdcfdshQII3yWWxNuZJcqsHM`(incoming: Boolean, transaction: Transaction, positive: Boolean, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val sign = if (!positive) "" else if (incoming) "+" else "−"
        Text(sign + transaction.amountEffective, style = MaterialTheme.typography.headlineMedium)
    }
    return Unit
}

/** The chosen balance's amount. */
fun `$r8$lambda$keCvvtj8zZ1ahSV1GuHyOCuNVLc`(selectedCurrency: BalanceItem, columnScope: ColumnScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (TransactionsComposableKtLambda48(selectedCurrency, 1) as @Composable () -> Unit)() }
    return Unit
}

/** The chosen balance's exchange, if it names one. */
fun `$r8$lambda$s4VimlL_rV19P3VdHOxog2YXhrU`(selectedCurrency: BalanceItem, columnScope: ColumnScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (TransactionsComposableKtLambda48(selectedCurrency, 2) as @Composable () -> Unit)() }
    return Unit
}

fun `$r8$lambda$F5l0_raOpAzykoWsrTekF6zFYvU`(balance: BalanceItem, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(balance.scopeInfo.currency) }
    return Unit
}

fun `$r8$lambda$A6hGjG6ViWqC3SMxKmBX3O9fKU4`(balance: BalanceItem, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(balance.available.toString(), style = MaterialTheme.typography.headlineSmall) }
    return Unit
}

fun `$r8$lambda$Y_NC_nxrEFwbkBkKwb5EbVnNHw4`(balance: BalanceItem, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { balance.scopeInfo.url?.let { Text(it, style = MaterialTheme.typography.bodySmall) } }
    return Unit
}

/** How many transactions the list shows. */
fun `$r8$lambda$O4g53PpZOax098GicCpKLdDWJgs`(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(stringResource(R.string.transactions_count, items.size)) }
    return Unit
}

/** How many of them are still open. */
fun `$r8$lambda$DYvKpOeSwR84UylaTY2Sw1i_aZQ`(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        Text(stringResource(R.string.transactions_open_count, items.count { TransactionStateFilter.NONFINAL.matches(it as Transaction) }))
    }
    return Unit
}

/** The list's own transactions made in a chat: their contact lines. */
fun `$r8$lambda$565pCG8bvvBFKvLduyI20dW_dpg`(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val hashes = rememberMessengerUriHashes(items as List<Transaction>)
        items.forEach { TransactionContactLine(it.transactionId, hashes = hashes) }
    }
    return Unit
}

/** The contact line of the one transaction in [items] (the detail screen's). */
fun `$r8$lambda$tCwZh809OHwjI2Ic1kUajIRXO_4`(items: List<*>, composer: Composer, changed: Int): Any? =
    `$r8$lambda$565pCG8bvvBFKvLduyI20dW_dpg`(items.take(1), composer, changed)

/** The payment links of the transactions in [items]. */
fun `$r8$lambda$gIQpU0tJn_i3HKXlSJzRreTmZ_8`(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val context = LocalContext.current
        val label = stringResource(R.string.transaction_link)
        val copy = stringResource(R.string.transfer_copy)
        val colors = ButtonDefaults.textButtonColors()
        items.mapNotNull { (it as? TransactionPeerPushDebit)?.belrivexUri ?: (it as? TransactionPeerPullCredit)?.belrivexUri }.forEach { uri ->
            (ScanQrScreenThreeValueRecomposeLambdas(label, uri, { shareLink(context, uri) } as Any?, 0, 23) as @Composable () -> Unit)()
            (WalletNavHostLambda64(label, uri, Modifier, copy, colors, 0, 0, 3) as @Composable () -> Unit)()
        }
    }
    return Unit
}

/** The sum of the amounts of [items] when they share one currency. */
fun `$r8$lambda$BxCNBGYxM0RStbq1wTOMMBrBReo`(items: List<*>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val amounts = (items as List<Transaction>).map { it.amountEffective }
        if (amounts.isNotEmpty() && amounts.map { it.currency }.distinct().size == 1) Text(amounts.reduce { a, b -> a + b }.toString())
    }
    return Unit
}

/** Hands the payment link [uri] to an app that sends it on. */
private fun shareLink(context: android.content.Context, uri: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, uri)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** A link with its label; tapping the link runs [onClick] with the context. */
@Composable
fun TransactionLink(label: String, uri: String, onClick: (android.content.Context) -> Unit) {
    val context = LocalContext.current
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium)
        val text = AnnotatedString(uri)
        ClickableText(
            text, style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.primary),
            onClick = ScanQrScreenTwoValueCallbacks(6, text, { onClick(context) }) as (Int) -> Unit,
        )
    }
}

/** Re-runs [TransactionLink] with a click that needs no context. */
fun recomposeTransactionLink(s1: String, s2: String, f0: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransactionLink(s1, s2) { f0() } }
    return Unit
}

object TransactionLinkComposableKt {
    /** A tap on the link's text: anywhere on it runs [f0]. */
    fun onLinkClick(text: AnnotatedString, f0: Function0<*>, offset: Int): Any? = if (offset in text.indices) f0() else Unit
}

object TransactionsComposableKt {
    /** The chosen balance: its currency, amount and exchange. */
    @Composable
    fun BalanceHeader(item: BalanceItem) {
        Card(Modifier.fillMaxWidth().padding(16.dp)) {
            Column(Modifier.padding(16.dp)) {
                (TransactionsComposableKtLambda1(item, 1) as @Composable ColumnScope.() -> Unit)(this)
                (TransactionsComposableKtLambda1(item, 2) as @Composable ColumnScope.() -> Unit)(this)
                (TransactionsComposableKtLambda47(item, this, 1) as @Composable () -> Unit)()
            }
        }
    }

    /** Re-runs [BalanceHeader] with the same arguments. */
    fun `TransactionsComposable$lambda$3`(item: BalanceItem, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { BalanceHeader(item) }
        return Unit
    }
}

/** One transaction: its amount, kind, subject, state, time, fees, contact and link, and its actions. */
@Composable
fun TransactionDetailScreen(model: MainViewModel, destination: WalletDestination, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val manager = model.transactionManager
    val id = remember { mutableStateOf<String?>((destination as WalletDestination.TransactionDetail).transactionId) }
    DisposableEffect(manager, effect = ScanQrScreenTwoValueCallbacks(5, manager, id) as DisposableEffectScope.() -> DisposableEffectResult)
    val transaction by manager.selectedTransaction.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    val haptic = LocalHapticFeedback.current
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.transactions_title)) }, onBackClick = onBack) { padding ->
        val tx = transaction?.takeIf { it.transactionId == id.value } ?: return@GlobalScaffold
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            (TransactionsComposableKtLambda43(tx.isIncoming(), tx, !tx.amountEffective.isZero(), 1) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda12(tx, 0) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda12(tx, 1) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda12(tx, 2) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda12(tx, 3) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda25(tx, 0, 0) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda25(tx, 0, 1) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda25(tx, 0, 2) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda8(listOf(tx), 3) as @Composable () -> Unit)()
            (TransactionsComposableKtLambda8(listOf(tx), 4) as @Composable () -> Unit)()
            error.value?.let { (TransactionsComposableKtLambda20(it, 0, 0) as @Composable () -> Unit)() }
            if (tx.txState.major == TransactionMajorState.Pending && (tx is TransactionPeerPushDebit || tx is TransactionPeerPullCredit)) {
                Button(onClick = {
                    scope.launch {
                        error.value = manager.abortTransactionAwait(tx.transactionId)
                        (TransactionsComposableKtLambda41(haptic, { manager.selectTransaction(tx.transactionId) }, 1) as () -> Unit)()
                    }
                }, content = TransactionsComposableKtLambda1(TransactionAction.Abort, 3) as @Composable RowScope.() -> Unit)
            }
            if (tx is TransactionWithdrawal && tx.exchangeBaseUrl != null) {
                (ScanQrScreenOneValueRecomposeLambdas(WithdrawalExchangeAccountDetails(tx.exchangeBaseUrl), 0, 12) as @Composable () -> Unit)()
                val option = TransferOption(R.string.transfer_title, WalletDestination.TransferDetails(tx.transactionId))
                if (tx.transferData.isNotEmpty() && tx.txState.major == TransactionMajorState.Pending) {
                    TextButton(onClick = { (ScanQrScreenTwoValueCallbacks(4, onNavigate, error) as (TransferOption) -> Unit)(option) }) { Text(stringResource(option.label)) }
                }
            }
            (TransactionsComposableKtLambda12(tx, 4) as @Composable () -> Unit)()
        }
    }
}

/** Re-runs [TransactionDetailScreen] with the same arguments. */
fun transactionDetailScreenRecompose(model: MainViewModel, destination: WalletDestination, f2: Function2<*, *, *>, f0: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransactionDetailScreen(model, destination, f2 as (WalletDestination, Boolean) -> Unit, f0 as () -> Unit) }
    return Unit
}

/** The exchange whose bank account a withdrawal's money goes through. */
class WithdrawalExchangeAccountDetails(val exchangeBaseUrl: String)

/** A way to complete a transaction by bank transfer: its label and the screen that shows it. */
class TransferOption(val label: Int, val destination: WalletDestination)

object TransactionDetailScreenKt {
    /** Opens the screen of [option] with [f2] (navigate), clearing the error that [state] shows. */
    @Suppress("UNCHECKED_CAST")
    fun onTransferOptionSelected(f2: Function2<*, *, *>, state: MutableState<*>, option: TransferOption): Any? {
        (state as MutableState<Any?>).value = null
        return (f2 as (WalletDestination, Boolean) -> Unit)(option.destination, false)
    }


    /** Selects the transaction whose id [state] holds while the screen is shown. */
    fun transactionsDisposableEffect(manager: TransactionManager, state: MutableState<*>, scope: DisposableEffectScope): DisposableEffectResult {
        (state.value as String?)?.let(manager::selectTransaction)
        return scope.onDispose { manager.clearSelection() }
    }
}
