@file:JvmName("MainScreenKt")

package net.belrivex.wallet.main

import android.widget.Toast
import net.belrivex.wallet.RecomposeLambdas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.R
import net.belrivex.wallet.ViewModeType
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.NavGraphAndBalanceListBuilders
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.balances.BalancesPager
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.collectAsStateLifecycleAware
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.peer.PeerManagerFourCaptureLambdas
import net.belrivex.wallet.scan.ScanQrScreenFourValueContents
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas
import net.belrivex.wallet.transactions.TransactionRow
import net.belrivex.wallet.transactions.TransactionsResult

/**
 * The start screen: the balances (a pager over the currencies and a list of them) or the latest
 * transactions, as chosen and kept in the view mode.
 */
@Composable
fun NewMainScreen(
    model: MainViewModel,
    onNavigate: (WalletDestination, Boolean) -> Unit,
    onShowError: (BelrivexErrorInfo) -> Unit,
) {
    (ScanQrScreenThreeValueRecomposeLambdas(model, onNavigate, onShowError, 0, 20) as @Composable () -> Unit)()
}

@Composable
private fun MainScreen(
    model: MainViewModel,
    onNavigate: (WalletDestination, Boolean) -> Unit,
    onShowError: (BelrivexErrorInfo) -> Unit,
) {
    val balanceManager = model.balanceManager
    val state by balanceManager.state.observeAsState(BalanceState.None)
    val balances by balanceManager.balances.observeAsState(emptyList())
    val selected by model.selectedScope.collectAsStateLifecycleAware()
    val viewMode by model.viewMode.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) { balanceManager.loadAssets() }
    val context = LocalContext.current
    val tooltip = rememberTooltipState(isPersistent = true)
    val actions = remember { mutableStateOf(false) }
    LaunchedEffect(actions.value) { if (actions.value) tooltip.show() }
    GlobalScaffold(model = model) { padding ->
        val reload = { balanceManager.loadAssets() }
        val showScope = { item: BalanceItem -> model.displayScope(item.scopeInfo) }
        val showCurrency = { currency: String -> model.displayScope(ScopeInfo(currency)) }
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(viewMode == ViewModeType.ASSETS, { model.setViewMode(ViewModeType.ASSETS) }, { Text(stringResource(R.string.main_view_assets)) })
                FilterChip(viewMode == ViewModeType.TRANSACTIONS, { model.setViewMode(ViewModeType.TRANSACTIONS) }, { Text(stringResource(R.string.main_view_transactions)) })
                TextButton(onClick = { onNavigate(WalletDestination.Tokens(), false) }) { Text(stringResource(R.string.tokens_title)) }
            }
            Row(Modifier.padding(horizontal = 16.dp)) {
                TextButton(onClick = { onNavigate(WalletDestination.PromptWithdraw(selected?.currency), false) }) { Text(stringResource(R.string.withdraw_title)) }
                TextButton(onClick = { onNavigate(WalletDestination.BankAccounts, false) }) { Text(stringResource(R.string.accounts_title)) }
                TextButton(onClick = { onNavigate(WalletDestination.Settings, false) }) { Text(stringResource(R.string.settings_title)) }
            }
            (state as? BalanceState.Error)?.let {
                (RecomposeLambdas(model, it.error, reload, { onShowError(it.error) }, Modifier, 0, 0) as @Composable () -> Unit)()
            }
            if (viewMode == ViewModeType.TRANSACTIONS) {
                LatestTransactions(model, onNavigate, Modifier.weight(1f))
            } else {
                val toast = { message: String -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                BalancesPager(
                    balances, selected,
                    onSend = { onNavigate(WalletDestination.OutgoingPush, false) },
                    onRequest = { onNavigate(WalletDestination.OutgoingPull, false) },
                    onScan = { onNavigate(WalletDestination.ScanQr(), false) },
                    onTransactions = PeerManagerFourCaptureLambdas(model, context, toast, { _: BalanceItem, _: ScopeInfo -> onNavigate(WalletDestination.Transactions, false) }, 11)
                        as (BalanceItem) -> Any?,
                    onPageScope = model::displayScope,
                    onBalanceClick = { onNavigate(WalletDestination.ExchangeShopping(it.scopeInfo.currency), false) },
                )
                @Suppress("UNCHECKED_CAST")
                LazyColumn(
                    Modifier.weight(1f),
                    content = NavGraphAndBalanceListBuilders(state, reload, reload, showScope, showScope, showCurrency)
                        as LazyListScope.() -> Unit,
                )
            }
            TooltipBox(
                TooltipDefaults.rememberTooltipPositionProvider(TooltipAnchorPosition.Above),
                { RichTooltip { (ScanQrScreenFourValueContents(tooltip, LocalDensity.current, onNavigate, actions, 9) as @Composable () -> Unit)() } },
                tooltip,
                onDismissRequest = { actions.value = false; tooltip.dismiss() },
            ) { BelrivexActionButton({ onNavigate(WalletDestination.ScanQr(), false) }, { actions.value = true }) }
        }
    }
}

/** The latest transactions of the chosen scope; a row opens its detail. */
@Composable
private fun LatestTransactions(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, modifier: Modifier) {
    val selected by model.selectedScope.collectAsStateLifecycleAware()
    val result by model.transactionManager.transactions.observeAsState()
    LaunchedEffect(selected) { model.transactionManager.loadTransactions(selected?.currency) }
    LazyColumn(modifier) {
        items((result as? TransactionsResult.Success)?.transactions.orEmpty()) { tx ->
            TransactionRow(tx) { onNavigate(WalletDestination.TransactionDetail(tx.transactionId), false) }
        }
    }
}

/** A wallet error on the main screen, with a retry and a way to read it in full. */
@Composable
fun ErrorCard(model: MainViewModel, info: BelrivexErrorInfo, onRetry: () -> Unit, onDetails: () -> Unit, modifier: Modifier = Modifier) {
    Card(modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            Text(info.userFacingMsg, color = MaterialTheme.colorScheme.error)
            Row {
                TextButton(onClick = onRetry) { Text(stringResource(R.string.transactions_reload)) }
                TextButton(onClick = onDetails) { Text(stringResource(R.string.main_error_details)) }
            }
        }
    }
}

/** Re-runs [ErrorCard] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun errorCardRecompose(
    model: MainViewModel,
    info: BelrivexErrorInfo,
    onRetry: kotlin.jvm.functions.Function0<*>,
    onDetails: kotlin.jvm.functions.Function0<*>,
    modifier: Modifier,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any? {
    composer.recompose(changedFlags) { ErrorCard(model, info, onRetry as () -> Unit, onDetails as () -> Unit, modifier) }
    return Unit
}

/** Re-runs the main screen with the same arguments. */
fun recomposeNewMainScreen(model: MainViewModel, onNavigate: Function2<Any, Any, Unit>, onShowError: Function1<Any, Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { MainScreen(model, onNavigate, onShowError) }
    return Unit
}
