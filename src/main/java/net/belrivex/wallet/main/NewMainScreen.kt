package net.belrivex.wallet.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.WalletNavHostLambda63
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.GlobalScaffold

/** The start screen: the wallet's balances, one card per currency. */
@Composable
fun NewMainScreen(
    model: MainViewModel,
    onNavigate: (WalletDestination, Boolean) -> Unit,
    onShowError: (BelrivexErrorInfo) -> Unit,
) {
    val balanceManager = model.balanceManager
    val state by balanceManager.state.observeAsState(BalanceState.None)
    LaunchedEffect(Unit) { balanceManager.loadAssets() }
    GlobalScaffold(model = model) { padding ->
        val reload = { balanceManager.loadAssets() }
        val showScope = { item: BalanceItem -> model.displayScope(item.scopeInfo) }
        val showCurrency = { currency: String -> model.displayScope(ScopeInfo(currency)) }
        Column(Modifier.fillMaxSize().padding(padding)) {
            @Suppress("UNCHECKED_CAST")
            LazyColumn(
                Modifier.weight(1f),
                content = WalletNavHostLambda63(state, reload, reload, showScope, showScope, showCurrency)
                    as LazyListScope.() -> Unit,
            )
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = { onNavigate(WalletDestination.OutgoingPush, false) }) { Text(stringResource(R.string.outgoing_push_title)) }
                TextButton(onClick = { onNavigate(WalletDestination.OutgoingPull, false) }) { Text(stringResource(R.string.outgoing_pull_title)) }
                TextButton(onClick = { onNavigate(WalletDestination.Transactions, false) }) { Text(stringResource(R.string.transactions_title)) }
            }
            Button(onClick = { onNavigate(WalletDestination.ScanQr(), false) }, Modifier.fillMaxWidth().padding(16.dp)) {
                Text(stringResource(R.string.scan_qr_title))
            }
        }
    }
}
