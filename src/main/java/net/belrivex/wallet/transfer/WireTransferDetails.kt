package net.belrivex.wallet.transfer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.OutgoingPullComposableKtLambda10
import net.belrivex.wallet.transactions.TransactionWithdrawal
import net.belrivex.wallet.withdraw.TransferData

/** The withdrawal a transfer is for. */
class TransferContext(val transactionId: String, val exchangeBaseUrl: String?)

/** The bank transfer that completes the manual withdrawal [transactionId]: where to, how much, which subject. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TransferDetailsScreen(model: MainViewModel, transactionId: String, onBack: () -> Unit) {
    val manager = model.transactionManager
    LaunchedEffect(transactionId) { manager.selectTransaction(transactionId) }
    val tx by manager.selectedTransaction.collectAsStateWithLifecycle()
    GlobalScaffold(model = model, title = OutgoingPullComposableKtLambda10(25) as @Composable () -> Unit, onBackClick = onBack) { padding ->
        val withdrawal = tx as? TransactionWithdrawal ?: return@GlobalScaffold
        val context = TransferContext(withdrawal.transactionId, withdrawal.exchangeBaseUrl)
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.transfer_hint, withdrawal.amountRaw.toString()))
            withdrawal.transferData.forEach { data ->
                when (data) {
                    is TransferData.IBAN -> TransferIban(data, withdrawal.amountRaw, context)
                    is TransferData.Bitcoin -> TransferBitcoin(withdrawal.amountRaw, data.account, data.segwitAddresses)
                    is TransferData.Belrivex -> TransferBelrivex(data, withdrawal.amountRaw, context)
                }
            }
        }
    }
}

/** A value to transfer with, and a button that copies it. */
@Composable
private fun CopyRow(label: String, value: String, data: TransferData) {
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.labelMedium)
            Text(value)
        }
        TextButton(onClick = { WireTransferDetailsScreenKt.onTransferDataCopy(context, value, data) }) { Text(stringResource(R.string.transfer_copy)) }
    }
}

@Composable
fun TransferIban(data: TransferData.IBAN, amount: Amount, context: TransferContext) {
    CopyRow(stringResource(R.string.transfer_iban), data.iban, data)
    CopyRow(stringResource(R.string.transfer_receiver), data.receiverName, data)
    CopyRow(stringResource(R.string.transfer_amount), amount.value.stripTrailingZeros().toPlainString(), data)
    CopyRow(stringResource(R.string.transfer_subject), data.subject, data)
}

@Composable
fun TransferBitcoin(amount: Amount, account: String, segwitAddresses: List<*>) {
    val data = TransferData.Bitcoin(account, segwitAddresses.map { it.toString() }, "")
    CopyRow(stringResource(R.string.transfer_account), account, data)
    segwitAddresses.forEach { CopyRow(stringResource(R.string.transfer_account), it.toString(), data) }
    CopyRow(stringResource(R.string.transfer_amount), amount.value.stripTrailingZeros().toPlainString(), data)
}

@Composable
fun TransferBelrivex(data: TransferData.Belrivex, amount: Amount, context: TransferContext) {
    CopyRow(stringResource(R.string.transfer_account), "${data.receiverHost}/${data.account}", data)
    CopyRow(stringResource(R.string.transfer_amount), amount.value.stripTrailingZeros().toPlainString(), data)
    CopyRow(stringResource(R.string.transfer_subject), data.subject, data)
}

fun recomposeTransferIban(data: TransferData.IBAN, amount: Amount, ctx: TransferContext, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransferIban(data, amount, ctx) }
    return Unit
}

fun recomposeTransferBitcoin(amount: Amount, s: String, list: List<*>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransferBitcoin(amount, s, list) }
    return Unit
}

fun recomposeTransferBelrivex(data: TransferData.Belrivex, amount: Amount, ctx: TransferContext, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransferBelrivex(data, amount, ctx) }
    return Unit
}

object WireTransferDetailsScreenKt {
    /** Copies [s], a value of the transfer [data], to the clipboard. */
    fun onTransferDataCopy(context: Context, s: String, data: TransferData): Any? {
        context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(data.subject, s))
        Toast.makeText(context, R.string.transfer_copied, Toast.LENGTH_SHORT).show()
        return Unit
    }
}

/** The wire-transfer screen's fixed texts. */
object `ComposableSingletons$WireTransferDetailsScreenKt` {
    /** The title. */
    fun firstContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!) { Text(stringResource(R.string.transfer_title)) }

    /** The copy button's text. */
    fun secondContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!) { Text(stringResource(R.string.transfer_copy)) }
}
