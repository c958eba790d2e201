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
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel

/** Sends an amount of one balance to the bank account [WalletDestination.Deposit.paytoUri]. */
@Composable
fun DepositScreen(model: MainViewModel, destination: WalletDestination.Deposit, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    LaunchedEffect(Unit) { model.balanceManager.loadAssets() }
    val chosen = remember { mutableStateOf<String?>(null) }
    val amountText = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    val scope = rememberCoroutineScope()
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.deposit_title)) }, onBackClick = onBack) { padding ->
        val currency = chosen.value ?: balances.firstOrNull()?.scopeInfo?.currency ?: return@GlobalScaffold
        val amount = Amount.fromString(currency, amountText.value)?.takeIf { !it.isZero() }
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(destination.paytoUri)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                balances.forEach { b -> FilterChip(b.scopeInfo.currency == currency, { chosen.value = b.scopeInfo.currency }, { Text(b.available.toString()) }) }
            }
            OutlinedTextField(
                amountText.value, { amountText.value = it }, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.send_amount_label)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
            )
            error.value?.let { Text(it.userFacingMsg, color = MaterialTheme.colorScheme.error) }
            Button(onClick = {
                scope.launch {
                    when (val deposit = AccountManager.deposit(model.api, destination.paytoUri, amount!!.toJSONString())) {
                        is WalletResponse.Success -> onNavigate(WalletDestination.TransactionDetail(deposit.result.transactionId), false)
                        is WalletResponse.Error -> error.value = deposit.error
                    }
                }
            }, modifier = Modifier.fillMaxWidth(), enabled = amount != null) { Text(stringResource(R.string.deposit_button)) }
        }
    }
}

/** Re-runs [DepositScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun depositScreenRecompose(model: MainViewModel, destination: WalletDestination.Deposit, f2: Function2<*, *, *>, f0: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { DepositScreen(model, destination, f2 as (WalletDestination, Boolean) -> Unit, f0 as () -> Unit) }
    return Unit
}
