/*
 * Builds small Material 3 pieces: dropdown menu entries, an amount field kept in cents, chips that
 * choose the amount's currency scope, the top bar's actions with a loading spinner, and a top bar
 * for selection mode. Each composable is paired with a plain function that takes an explicit
 * Composer. The recompose ones re-run a composable with the same arguments through
 * Composer.recompose. The content ones enter composition through Composer.compose with the changed
 * flags they were given.
 */
package net.belrivex.wallet.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas

/** An entry of a menu: its label and what choosing it does. */
class Material3MenuItemData(val label: String, val onClick: () -> Unit)

/**
 * Shows the item's label, and tapping the entry runs item.onClick.
 */
@Composable
fun MenuItem(item: Material3MenuItemData) = DropdownMenuItem(text = { Text(item.label) }, onClick = item.onClick)

/** The menu entries [items] ([Material3MenuItemData]) one under the other. */
@Composable
fun MenuItemGroup(items: List<*>) = items.forEach { (ScanQrScreenOneValueRecomposeLambdas(it, 0, 3) as @Composable () -> Unit)() }

/**
 * Each restart function passes its flags to Composer.recompose, which ORs in 1 before updating
 * them, and rebuilds the composable from the arguments it was handed.
 */
object NewMenuComponentsKt {
    /** Restart of [MenuItem]. */
    fun menuItemRecompose(item: Material3MenuItemData, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { MenuItem(item) }
        return Unit
    }

    /** Restart of [MenuItemGroup]. */
    fun menuItemGroupRecompose(items: List<*>, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { MenuItemGroup(items) }
        return Unit
    }
}

/** An amount typed digit by digit, kept in cents in [cents]. */
@Composable
fun InitialAmountField(cents: MutableIntState) {
    // The value is shown as units and two-digit cents, so 1234 reads 12.34, 5 reads 0.05 and 0
    // shows an empty field. Each edit keeps only the digits, and only the last nine of them, which
    // always fit in an Int. Typing 5 after 12.34 gives 12345, shown as 123.45. Deleting back to
    // 12.3 gives 123, shown as 1.23. Text with no digits becomes 0.
    OutlinedTextField(
        if (cents.intValue == 0) "" else "%d.%02d".format(cents.intValue / 100, cents.intValue % 100),
        { text -> cents.intValue = text.filter(Char::isDigit).takeLast(9).toIntOrNull() ?: 0 },
        label = { Text(stringResource(R.string.send_amount_label)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
    )
}

object AmountScopeFieldKt {
    /** Restart of [InitialAmountField]. */
    fun initialAmountFieldRecompose(flags: Int, state: MutableIntState, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { InitialAmountField(state) }
        return Unit
    }
}

/** The [scopes] ([ScopeInfo]) an amount can be in; choosing one gives [onChange] the amount in it. */
@Suppress("UNCHECKED_CAST")
fun amountScopeFieldAnimatedContent(scopes: List<*>, onChange: Function1<*, *>, amountScope: AmountScope, scope: AnimatedVisibilityScope, composer: Composer, changed: Int): Any? {
    // There is one chip per scope, selected when it equals the current scope. Tapping a chip hands
    // onChange a new AmountScope with the same value but the chip's currency and scope, so the
    // typed number survives a scope switch.
    composer.compose(changed) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (scopes as List<ScopeInfo>).forEach { s ->
                FilterChip(s == amountScope.scope, { (onChange as (AmountScope) -> Unit)(AmountScope(Amount(s.currency, amountScope.amount.value), s)) }, { Text(s.currency) })
            }
        }
    }
    return Unit
}

/** The top bar's actions: the screen's own ([actions]), then a spinner while the balances ([balanceState]) load. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun globalScaffoldActionsContent(actions: Function3<*, *, *, *>, balanceState: State<*>, model: MainViewModel, scope: RowScope, composer: Composer, changed: Int): Any? {
    // The screen's own actions come first. The 24 dp spinner follows them only while the balance
    // state is Loading.
    composer.compose(changed) {
        (actions as @Composable RowScope.() -> Unit)(scope)
        if (balanceState.value == BalanceState.Loading) CircularProgressIndicator(Modifier.size(24.dp))
    }
    return Unit
}

/** The top bar while [selectedItems] are selected: how many, close ([onClose]), select all ([onSelectAll]) and delete ([onDelete]). */
@Composable
fun SelectionModeTopAppBar(selectedItems: SnapshotStateList<*>, onClose: () -> Unit, onSelectAll: () -> Unit, onDelete: () -> Unit) {
    // The title reads the snapshot list's size, so the count updates as items are selected or
    // unselected.
    TopAppBar(
        title = { Text(stringResource(R.string.selected_count, selectedItems.size)) },
        navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.Default.Close, stringResource(R.string.back)) } },
        actions = {
            IconButton(onClick = onSelectAll) { Icon(Icons.Default.SelectAll, stringResource(R.string.select_all)) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, stringResource(R.string.delete)) }
        },
    )
}

@Suppress("UNCHECKED_CAST")
fun selectionModeTopAppBarRecompose(selectedItems: SnapshotStateList<*>, onClose: Function0<*>, onSelectAll: Function0<*>, onDelete: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    // The three callbacks arrive as Function0<*> and are cast to () -> Unit before
    // SelectionModeTopAppBar is re-run.
    composer.recompose(flags) { SelectionModeTopAppBar(selectedItems, onClose as () -> Unit, onSelectAll as () -> Unit, onDelete as () -> Unit) }
    return Unit
}
