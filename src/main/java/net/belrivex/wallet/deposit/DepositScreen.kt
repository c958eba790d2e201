/*
 * Shows the deposit target, lets the user pick a loaded balance and an amount, and sends a deposit
 * request through AccountManager.deposit. DepositScreen observes the balance list, starts one
 * asset load and keeps one error state: the deposit callback fills it and clearError empties it on
 * any string change. PayToUriScreen keeps its own chosen currency and amount text, and it calls
 * onDeposit only with a parsed, non-zero amount. The two recompose functions re-run their
 * composable under the given Composer and cast the untyped callbacks back to that composable's
 * parameter types.
 */
package net.belrivex.wallet.deposit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.accounts.AccountManager
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenFourValueRecomposeLambdas

/** Sends an amount of one balance to the bank account [WalletDestination.Deposit.paytoUri]. */
@Composable
fun DepositScreen(model: MainViewModel, destination: WalletDestination.Deposit, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    // Starts as an empty list until the LiveData emits.
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    // Keyed on Unit, so the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { model.balanceManager.loadAssets() }
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    val scope = rememberCoroutineScope()
    // Takes a String and ignores it, so it fits a String-callback slot; any such change drops the
    // error left by an earlier deposit.
    val clearError = { _: String -> error.value = null }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.deposit_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(destination.paytoUri)
            (ScanQrScreenFourValueRecomposeLambdas(balances, { _: BalanceItem, amount: Amount ->
                scope.launch {
                    // The amount goes to the backend as its JSON string. On success the new
                    // transaction's details open with false as the navigation flag; on an error
                    // the message is shown under the form.
                    when (val deposit = AccountManager.deposit(model.api, destination.paytoUri, amount.toJSONString())) {
                        is WalletResponse.Success -> onNavigate(WalletDestination.TransactionDetail(deposit.result.transactionId), false)
                        is WalletResponse.Error -> error.value = deposit.error
                    }
                }
                // Makes the callback return Unit rather than the Job that launch returns.
                Unit
            }, clearError, clearError, 0) as @Composable () -> Unit)()
            error.value?.let { Text(it.userFacingMsg, color = MaterialTheme.colorScheme.error) }
        }
    }
}

/**
 * The form of a payment to a pay-to URI: the balance ([balances]) to pay from and the amount;
 * [onCurrency] and [onAmount] hear each change, [onDeposit] gets the balance and amount to send.
 */
@Composable
fun PayToUriScreen(balances: List<*>, onDeposit: (BalanceItem, Amount) -> Unit, onCurrency: (String) -> Unit, onAmount: (String) -> Unit) {
    val chosen = remember { mutableStateOf<String?>(null) }
    val amountText = remember { mutableStateOf("") }
    // Picks the balance whose currency a chip chose, else the first one. For example, with EUR and
    // CHF balances and no chip tapped yet, EUR is picked if it comes first. With no BalanceItem at
    // all the composable returns and draws nothing.
    val balance = balances.filterIsInstance<BalanceItem>().let { all -> all.find { it.scopeInfo.currency == chosen.value } ?: all.firstOrNull() } ?: return
    // Null when the text doesn't parse for the balance's currency or parses to zero, for example
    // "" or "0.00"; the button then stays disabled.
    val amount = Amount.fromString(balance.scopeInfo.currency, amountText.value)?.takeIf { !it.isZero() }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per balance, and the chip equal to the picked balance shows as selected. A tap
        // stores that chip's currency and reports it.
        balances.filterIsInstance<BalanceItem>().forEach { b ->
            FilterChip(b == balance, { chosen.value = b.scopeInfo.currency; onCurrency(b.scopeInfo.currency) }, { Text(b.available.toString()) })
        }
    }
    OutlinedTextField(
        amountText.value, { amountText.value = it; onAmount(it) }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.send_amount_label)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
    )
    // The non-null assertion relies on enabled, because the button only accepts clicks while
    // amount is non-null.
    Button(onClick = { onDeposit(balance, amount!!) }, modifier = Modifier.fillMaxWidth(), enabled = amount != null) { Text(stringResource(R.string.deposit_button)) }
}

@Suppress("UNCHECKED_CAST")
fun payToUriScreenRecompose(balances: List<*>, onDeposit: Function2<*, *, *>, onCurrency: Function1<*, *>, onAmount: Function1<*, *>, flags: Int, composer: Composer, changed: Int): Any? {
    // Casts the untyped callbacks back to PayToUriScreen's parameter types and passes flags to
    // composer.recompose; the result is always Unit.
    composer.recompose(flags) { PayToUriScreen(balances, onDeposit as (BalanceItem, Amount) -> Unit, onCurrency as (String) -> Unit, onAmount as (String) -> Unit) }
    return Unit
}

/** Re-runs [DepositScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun depositScreenRecompose(model: MainViewModel, destination: WalletDestination.Deposit, onNavigate: Function2<*, *, *>, onBack: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    // Same pattern for DepositScreen, with the navigation and back callbacks cast back to their
    // typed forms.
    composer.recompose(flags) { DepositScreen(model, destination, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}
