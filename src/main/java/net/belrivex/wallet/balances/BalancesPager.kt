package net.belrivex.wallet.balances

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletNavHostLambda15
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas

/**
 * One page for each balance, starting at [selected]; the shown page's scope goes to
 * [onPageScope]. Under the pages, the actions for the shown balance.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun BalancesPager(
    balances: List<BalanceItem>,
    selected: ScopeInfo?,
    onSend: () -> Unit,
    onRequest: () -> Unit,
    onScan: () -> Unit,
    onTransactions: (BalanceItem) -> Any?,
    onPageScope: (ScopeInfo) -> Any? = WalletNavHostLambda15(25),
    onBalanceClick: (BalanceItem) -> Any? = WalletNavHostLambda15(24) as (BalanceItem) -> Any?,
) {
    if (balances.isEmpty()) return
    val start = balances.indexOfFirst { it.scopeInfo == selected }.coerceAtLeast(0)
    val pager = rememberPagerState(start) { balances.size }
    LaunchedEffect(pager.currentPage, balances) { balances.getOrNull(pager.currentPage)?.let { onPageScope(it.scopeInfo) } }
    Column {
        HorizontalPager(pager, Modifier.fillMaxWidth()) { page ->
            val item = balances[page]
            (ScanQrScreenThreeValueRecomposeLambdas(item, { onBalanceClick(item) }, { onTransactions(item) }, 0, 15) as @Composable () -> Unit)()
        }
        Text("${pager.currentPage + 1} / ${balances.size}", Modifier.padding(horizontal = 16.dp))
        (ScanQrScreenThreeValueRecomposeLambdas(onSend, onRequest, onScan, 0) as @Composable () -> Unit)()
    }
}

/** A balance as a pager page, with the way to its transactions. */
@Composable
fun BalanceItemPage(item: BalanceItem, onClick: () -> Unit, onTransactions: () -> Unit) {
    Column {
        BalanceRow(item, onClick)
        TextButton(onClick = onTransactions, modifier = Modifier.padding(horizontal = 16.dp)) { Text(stringResource(R.string.transactions_title)) }
    }
}

/** The shown balance's actions. */
@Composable
fun BalancesPagerActions(onSend: () -> Unit, onRequest: () -> Unit, onScan: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(onClick = onSend) { Text(stringResource(R.string.outgoing_push_title)) }
        TextButton(onClick = onRequest) { Text(stringResource(R.string.outgoing_pull_title)) }
        TextButton(onClick = onScan) { Text(stringResource(R.string.scan_qr_tab)) }
    }
}

fun recomposeBalanceItem(item: BalanceItem, f0a: Function0<Unit>, f0b: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { BalanceItemPage(item, f0a, f0b) }
    return Unit
}

fun recomposeBalancesPagerActions(f0a: Function0<Unit>, f0b: Function0<Unit>, f0c: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { BalancesPagerActions(f0a, f0b, f0c) }
    return Unit
}

/** The balance list's and pager's callbacks where their caller gives none: they do nothing. */
fun balancesListComposableLambda1(value: BalanceItem): Any? = Unit
fun balancesListComposableLambda2(value: BalanceItem): Any? = Unit
fun balancesListComposableLambda3(value: String): Any? = Unit
fun balancesPagerComposableLambda1(value: BalanceItem): Any? = Unit
fun balancesPagerComposableLambda2(value: ScopeInfo): Any? = Unit
fun balancesPagerComposableLambda3(value: ScopeInfo): Any? = Unit
fun balancesPagerComposableLambda4(value: ScopeInfo): Any? = Unit
fun balancesPagerComposableLambda5(value: ScopeInfo): Any? = Unit
fun balancesPagerComposableLambda6(value: BalanceItem): Any? = Unit
