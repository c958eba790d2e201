/*
 * Offers a fixed menu of wallet screens and a screen of the wallet core's operation timings.
 * SettingsScreen pairs string resources with destinations and navigates on a click.
 * PerformanceStatsScreen asks the core for getPerformanceStats once on entry and again on reload,
 * and keeps the last successful table in remembered state. The list item's body is a holder given
 * the shared Json, that table and the reload action, which are the same three values
 * performanceStatsItemContent takes.
 */
package net.belrivex.wallet.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.BackendManager
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas

/** The way to the wallet's other screens. */
@Composable
fun SettingsScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    // The list order is the order on screen. DonauStatement is constructed with its default
    // arguments on each composition.
    val entries = listOf(
        R.string.exchanges_title to WalletDestination.Exchanges,
        R.string.contacts_title to WalletDestination.Contacts,
        R.string.alias_title to WalletDestination.AliasRegistration,
        R.string.mailbox_title to WalletDestination.Mailbox,
        R.string.donau_title to WalletDestination.DonauStatement(),
        R.string.performance_title to WalletDestination.PerformanceStats,
        R.string.accounts_title to WalletDestination.BankAccounts,
    )
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.settings_title)) }, onBackClick = onBack) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Each Pair is destructured into its label resource and its destination. A click
            // always navigates with false as the second argument.
            items(entries) { (label, destination) ->
                ListItem(headlineContent = { Text(stringResource(label)) }, modifier = Modifier.clickable { onNavigate(destination, false) })
            }
        }
    }
}

/** How long the wallet core took for each operation it answered. */
@Serializable
class PerformanceTable(val entries: List<PerformanceEntry>)

/**
 * count and totalMillis are shown as reported; no average is computed.
 */
@Serializable
class PerformanceEntry(val operation: String, val count: Int, val totalMillis: Long)

/** The core's operation timings. */
@Composable
fun PerformanceStatsScreen(model: MainViewModel, onBack: () -> Unit) {
    val table = remember { mutableStateOf<PerformanceTable?>(null) }
    val scope = rememberCoroutineScope()
    /**
     * A response that is not a Success leaves the previous table in place, so a failed reload
     * keeps the old rows on screen.
     */
    val load = { scope.launch { (model.api.request("getPerformanceStats", PerformanceTable.serializer()) as? WalletResponse.Success)?.let { table.value = it.result } }; Unit }
    /**
     * Keyed on Unit, the first load runs once when the screen enters composition.
     */
    LaunchedEffect(Unit) { load() }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.performance_title)) }, onBackClick = onBack) { padding ->
        val loaded = table.value ?: return@GlobalScaffold
        LazyColumn(Modifier.padding(padding)) {
            item(content = ScanQrScreenThreeArgLambdas(BackendManager.json, loaded, load, 9) as @Composable LazyItemScope.() -> Unit)
        }
    }
}

/** The table's rows, and a button that measures again. */
fun performanceStatsItemContent(json: Json, table: PerformanceTable, onReload: Function0<*>, scope: LazyItemScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        Column(Modifier.padding(16.dp)) {
            // Rows follow the order of the entries list. For example, count 3 and totalMillis 45
            // are formatted into the performance_row string.
            table.entries.forEach { e ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(e.operation)
                    Text(stringResource(R.string.performance_row, e.count, e.totalMillis))
                }
            }
            TextButton(onClick = { onReload() }) { Text(stringResource(R.string.transactions_reload)) }
        }
    }
    return Unit
}
