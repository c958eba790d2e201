/*
 * Builds the main screen's balance rows from a single BalanceState. The state picks one of four
 * layouts: a spinner, an error with retry, an empty notice with reload, or a card per balance. The
 * callbacks arrive untyped and are invoked only from the rows they belong to.
 */
package net.belrivex.wallet.balances

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.R

/**
 * The items of the balances list: a loading row, the error with a retry ([onRetry]), or one
 * card per balance, whose tap gives its item to [onBalanceClick]; an empty list offers
 * [onReload]. The main screen's other two handlers come with its pager.
 */
@Suppress("UNCHECKED_CAST")
fun balancesListItems(
    state: BalanceState,
    onRetry: kotlin.jvm.functions.Function0<*>,
    onReload: kotlin.jvm.functions.Function0<*>,
    onBalanceClick: Function1<*, *>,
    onShowScope: Function1<*, *>,
    onShowCurrency: Function1<*, *>,
    scope: LazyListScope,
): Any? {
    // onBalanceClick must accept a BalanceItem, or the call fails when a card is tapped.
    val onClick = onBalanceClick as (BalanceItem) -> Any?
    when (state) {
        is BalanceState.None, is BalanceState.Loading -> scope.item { CircularProgressIndicator(Modifier.padding(16.dp)) }
        is BalanceState.Error -> scope.item {
            Column(Modifier.padding(16.dp)) {
                Text(state.error.userFacingMsg, color = MaterialTheme.colorScheme.error)
                Button(onClick = { onRetry() }) { Text(stringResource(R.string.balances_retry)) }
            }
        }
        is BalanceState.Success -> {
            // When the list is empty, only the notice row is added, since items then adds nothing.
            if (state.balances.isEmpty()) scope.item {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.balances_empty))
                    TextButton(onClick = { onReload() }) { Text(stringResource(R.string.transactions_reload)) }
                }
            }
            // Keys must be unique, so two balances with equal scopeInfo (same currency and url)
            // cannot be listed together.
            scope.items(state.balances, key = { it.scopeInfo.toString() }) { item ->
                BalanceRow(item) { onClick(item) }
            }
        }
    }
    return Unit
}

@Composable
fun BalanceRow(item: BalanceItem, onClick: () -> Unit) {
    // clickable comes after padding, so the outer margin does not react to taps.
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clickable(onClick = onClick)) {
        Column(Modifier.padding(16.dp)) {
            Text(item.scopeInfo.currency, style = MaterialTheme.typography.titleMedium)
            Text(item.available.toString(), style = MaterialTheme.typography.headlineMedium)
        }
    }
}
