/*
 * Lists the wallet's known exchanges, each with a remove button, plus a form to add one by URL and
 * a top-bar menu that reloads the list or acts on the form. ExchangesScreen keeps the menu, form,
 * URL, error and busy flags as remembered states. It hands these to small helper functions, which
 * flip the flags and call ExchangeManager, whose LiveData then redraws the list. addExchangeAction
 * marks the screen busy, trims the URL and lets the manager's callback set or clear the error and
 * close the form. The remaining objects build a lazy list of selectable exchanges and a page
 * listing the exchanges of one currency next to a balance.
 */
package net.belrivex.wallet.exchanges

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.Material3MenuItemData
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenStatePairActions
import net.belrivex.wallet.scan.ScanQrScreenValueChangeCallbacks
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.PeerManagerFourCaptureLambdas

/** The exchanges the wallet knows; one can be added by its URL and each can be removed; the menu reloads them or opens the form. */
@Composable
fun ExchangesScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val manager = model.exchangeManager
    // Empty until the manager's LiveData emits.
    val exchanges by manager.exchanges.observeAsState(emptyList())
    val url = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val adding = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val menu = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Loads once when the screen enters composition.
    LaunchedEffect(Unit) { manager.loadExchanges() }
    // Reload refreshes the list directly. Every other action goes through the callback that
    // ScanQrScreenStatePairActions builds from menu and adding.
    val onAction = { action: ExchangeAction -> if (action == ExchangeAction.Reload) manager.loadExchanges() else ScanQrScreenStatePairActions(5, menu, adding)() }
    // One menu entry per ExchangeAction, in declaration order and labelled from its string
    // resource. A click goes through the callback that ScanQrScreenValueChangeCallbacks builds
    // from menu and onAction.
    val items = ExchangeAction.entries.map { Material3MenuItemData(stringResource(it.label)) { (ScanQrScreenValueChangeCallbacks(1, menu, onAction) as (ExchangeAction) -> Unit)(it) } }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.exchanges_title)) }, onBackClick = onBack, actions = {
        IconButton(onClick = ScanQrScreenStatePairActions(3, menu, adding) as () -> Unit) { Icon(Icons.Default.MoreVert, stringResource(R.string.exchanges_menu)) }
        DropdownMenu(menu.value, ScanQrScreenStatePairActions(4, menu, adding) as () -> Unit) { (ScanQrScreenOneValueRecomposeLambdas(items, 0, 4) as @Composable () -> Unit)() }
    }) { padding ->
        Column(Modifier.padding(padding)) {
            // Weight 1 gives the list the remaining height, so the URL field, error and button
            // stay below it.
            LazyColumn(Modifier.weight(1f)) {
                items(exchanges) { exchange ->
                    ListItem(
                        headlineContent = { Text(exchange.exchangeBaseUrl) },
                        supportingContent = { Text(exchange.currency) },
                        trailingContent = {
                            TextButton(onClick = { scope.launch { manager.deleteExchange(exchange.exchangeBaseUrl) } }) {
                                Text(stringResource(R.string.exchanges_remove))
                            }
                        },
                    )
                }
            }
            // The URL field exists only while the form is open, but its text stays in url while
            // hidden.
            if (adding.value) {
                OutlinedTextField(url.value, { url.value = it }, Modifier.fillMaxWidth().padding(16.dp), label = { Text(stringResource(R.string.exchanges_url)) })
            }
            // Shows the last refusal until a later add succeeds.
            error.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) }
            // With the form open, the button submits the current URL; otherwise it uses the same
            // ScanQrScreenStatePairActions callback as the non-Reload menu action. It is disabled
            // while busy, so one add can't be sent twice.
            Button(
                onClick = { if (adding.value) PeerManagerFourCaptureLambdas(manager, error, adding, busy, 9)(url.value) else ScanQrScreenStatePairActions(5, menu, adding)() },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                enabled = !busy.value,
            ) { Text(stringResource(R.string.exchanges_add)) }
        }
    }
}

/** Adds the exchange at [uri]: [error] gets the error of a refused one, [adding] closes the form, [busy] is set meanwhile. */
fun addExchangeAction(exchanges: ExchangeManager, error: MutableState<String?>, adding: MutableState<Boolean>, busy: MutableState<Boolean>, uri: String): Any? {
    // Set before the request so the add button is disabled at once; the callback clears it
    // whatever the result.
    busy.value = true
    // Surrounding whitespace is trimmed before sending. addExchange reports the result first and
    // reloads the list afterwards.
    exchanges.addExchange(uri.trim()) { added ->
        when (added) {
            is WalletResponse.Success -> { error.value = null; adding.value = false }
            is WalletResponse.Error -> error.value = added.error.userFacingMsg
        }
        busy.value = false
    }
    // Returns right away; the request finishes later on the manager's scope.
    return Unit
}

/** What the exchange list's menu offers. */
enum class ExchangeAction(val label: Int) { Reload(R.string.exchanges_reload), Add(R.string.exchanges_add) }

/**
 * Menu and form callbacks that cast the untyped states to Boolean states before writing them.
 */
object ExchangeListScreenKt {
    /** A menu entry's [action]: closes the menu ([menu]) and hands the action to [onAction]. */
    @Suppress("UNCHECKED_CAST")
    fun onExchangeMenuItem(onAction: Function1<*, *>?, menu: MutableState<*>?, action: ExchangeAction?): Any? {
        (menu as MutableState<Boolean>?)?.value = false
        // The menu closes first, even when action is null; in that case nothing is invoked and
        // null is returned.
        return action?.let { (onAction as ((ExchangeAction) -> Any?)?)?.invoke(it) }
    }

    /** Opens or closes the menu [menu]. */
    @Suppress("UNCHECKED_CAST")
    fun onExchangeMenuToggle(menu: MutableState<*>, adding: MutableState<*>): Any? {
        (menu as MutableState<Boolean>).value = !menu.value
        // The adding state is passed in but left untouched here.
        return Unit
    }

    /** Closes the menu [menu]. */
    @Suppress("UNCHECKED_CAST")
    fun onExchangeMenuClose(menu: MutableState<*>, adding: MutableState<*>): Any? {
        (menu as MutableState<Boolean>).value = false
        return Unit
    }

    /** Closes the menu [menu] and shows or hides the form that adds an exchange ([adding]). */
    @Suppress("UNCHECKED_CAST")
    fun onExchangeDialogToggle(menu: MutableState<*>, adding: MutableState<*>): Any? {
        (menu as MutableState<Boolean>).value = false
        (adding as MutableState<Boolean>).value = !adding.value
        // Closing the menu first means that choosing this entry leaves only the form's visibility
        // changed.
        return Unit
    }

    /** Shows ([show]) or hides the exchange dialog [state]; showing it reloads the exchanges of [manager]. */
    @Suppress("UNCHECKED_CAST")
    fun onShowDialogChange(manager: ExchangeManager, state: MutableState<*>, show: Boolean): Any? {
        (state as MutableState<Boolean>).value = show
        // Only showing reloads; hiding just stores false.
        if (show) manager.loadExchanges()
        return Unit
    }
}

object SelectExchangeDialogFragmentKt {
    /** A row per exchange of [exchanges]; tapping one gives it to [onSelect]. */
    @Suppress("UNCHECKED_CAST")
    fun exchangeListItems(exchanges: List<*>, onSelect: Function1<*, *>, scope: LazyListScope): Any? {
        // Treats every element as an ExchangeItem; with an unchecked cast, a wrong element fails
        // only when its row is built.
        scope.items(exchanges as List<ExchangeItem>) { exchange ->
            ListItem(
                headlineContent = { Text(exchange.exchangeBaseUrl) },
                supportingContent = { Text(exchange.currency) },
                modifier = Modifier.clickable { (onSelect as (ExchangeItem) -> Unit)(exchange) },
            )
        }
        return Unit
    }
}

/** The exchange shopping page. */
object ExchangeShoppingScreenKt {
    /** The exchanges that offer the currency of [scopeInfo], with the [item] balance held there; [onClose] closes. */
    fun exchangeShoppingContent(model: MainViewModel, onClose: Function0<*>, scopeInfo: ScopeInfo, item: BalanceItem, composer: Composer, changed: Int): Any? {
        // Everything below composes under the given composer with changed.
        composer.compose(changed) {
            val exchanges by model.exchangeManager.exchanges.observeAsState(emptyList())
            // Keyed on scopeInfo, so the list reloads when another scope is shown.
            LaunchedEffect(scopeInfo) { model.exchangeManager.loadExchanges() }
            Column(Modifier.padding(16.dp)) {
                Text(item.available.toString(), style = MaterialTheme.typography.headlineMedium)
                // Matches on currency only and doesn't compare the scope's URL, unlike
                // getSpecForScopeInfo.
                exchanges.filter { it.currency == scopeInfo.currency }.forEach { Text(it.exchangeBaseUrl) }
                // OK only calls onClose; nothing is chosen on this page.
                TextButton(onClick = { onClose() }) { Text(stringResource(R.string.ok)) }
            }
        }
        return Unit
    }
}
