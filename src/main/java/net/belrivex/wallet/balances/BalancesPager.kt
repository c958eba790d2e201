/*
 * Shows the balances as horizontal pages, one per balance, with a page counter and a row of send,
 * request and scan actions under them. The pager starts on the balance whose scopeInfo matches
 * selected. Whenever the shown page or the list changes, that page's scope goes to onPageScope.
 * recomposeBalanceItem and recomposeBalancesPagerActions re-run BalanceItemPage and
 * BalancesPagerActions with the same arguments through Composer.recompose.
 */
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
import net.belrivex.wallet.StatelessLambdas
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
    onPageScope: (ScopeInfo) -> Any? = StatelessLambdas(25),
    onBalanceClick: (BalanceItem) -> Any? = StatelessLambdas(24),
) {
    // With no balances nothing is drawn, because the pager, balances[page] and the counter below
    // all assume at least one item.
    if (balances.isEmpty()) return
    // indexOfFirst gives -1 when no balance has the selected scope, so the pager then starts on
    // page 0.
    val start = balances.indexOfFirst { it.scopeInfo == selected }.coerceAtLeast(0)
    // The start page is read only when the pager state is first created, so a later change of
    // selected does not move the pager. The page count lambda follows balances.size.
    val pager = rememberPagerState(start) { balances.size }
    // Keyed on the current page and the list, so it runs at first composition and again after each
    // swipe or list change. getOrNull skips the report when the list has shrunk below the current
    // page.
    LaunchedEffect(pager.currentPage, balances) { balances.getOrNull(pager.currentPage)?.let { onPageScope(it.scopeInfo) } }
    Column {
        HorizontalPager(pager, Modifier.fillMaxWidth()) { page ->
            val item = balances[page]
            (ScanQrScreenThreeValueRecomposeLambdas(item, { onBalanceClick(item) }, { onTransactions(item) }, 0, 15) as @Composable () -> Unit)()
        }
        // Pages are counted from one: on the first of three balances the counter reads 1 / 3.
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

/**
 * Restart of BalanceItemPage: Composer.recompose sets the lowest bit of flags before updating
 * them, then rebuilds the page from the same item and callbacks.
 */
fun recomposeBalanceItem(item: BalanceItem, onClick: Function0<Unit>, onTransactions: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { BalanceItemPage(item, onClick, onTransactions) }
    return Unit
}

fun recomposeBalancesPagerActions(onSend: Function0<Unit>, onRequest: Function0<Unit>, onScan: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { BalancesPagerActions(onSend, onRequest, onScan) }
    return Unit
}

/** The balance list's and pager's callbacks where their caller gives none: they do nothing. */
fun balancesListClickDefault(value: BalanceItem): Any? = Unit
fun balancesListScopeDefault(value: BalanceItem): Any? = Unit
fun balancesListCurrencyDefault(value: String): Any? = Unit
fun balancesPagerBalanceClickDefault(value: BalanceItem): Any? = Unit
fun balancesPagerPageScopeDefault(value: ScopeInfo): Any? = Unit
fun balancesPagerSecondScopeDefault(value: ScopeInfo): Any? = Unit
fun balancesPagerThirdScopeDefault(value: ScopeInfo): Any? = Unit
fun balancesPagerFourthScopeDefault(value: ScopeInfo): Any? = Unit
fun balancesPagerSecondBalanceDefault(value: BalanceItem): Any? = Unit
