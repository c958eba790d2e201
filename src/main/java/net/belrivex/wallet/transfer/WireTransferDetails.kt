/*
 * Shows the transfer that completes a manual withdrawal, whether to an IBAN, a bitcoin address or
 * a Belrivex account, and lets the user copy each value or show it as a QR code.
 * TransferDetailsScreen watches the transaction manager's selected transaction, selects the wanted
 * id again if it differs, and draws only once the selection is a TransactionWithdrawal with that
 * id. Per-kind composables lay out CopyRow entries, and the recompose functions restart them
 * through the composer with the same arguments. Helper functions derive a label, account, receiver
 * name, subject, payment link and QR spec from a TransferData. Whether each QR code is shown is
 * kept in a SnapshotStateMap keyed by its spec.
 */
package net.belrivex.wallet.transfer

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.copyToClipboard
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenTwoValueCallbacks
import net.belrivex.wallet.peer.OutgoingFormContentLambdas
import net.belrivex.wallet.transactions.TransactionWithdrawal
import net.belrivex.wallet.withdraw.QrCodeSpec
import net.belrivex.wallet.withdraw.TransferData

/** The withdrawal a transfer is for. */
class TransferContext(val transactionId: String, val exchangeBaseUrl: String?)

/** The bank transfer that completes the manual withdrawal [transactionId]: where to, how much, which subject. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TransferDetailsScreen(model: MainViewModel, transactionId: String, onBack: () -> Unit) {
    /**
     * The same manager is both read for the selection and told to select again, so the effect
     * below and the scaffold content stay in step.
     */
    val manager = model.transactionManager
    /**
     * collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
     * selection is not followed while the screen is in the background.
     */
    val tx by manager.selectedTransaction.collectAsStateWithLifecycle()
    // Selects it again after the screen it came from cleared the selection on leaving.
    LaunchedEffect(transactionId, tx?.transactionId) { if (tx?.transactionId != transactionId) manager.selectTransaction(transactionId) }
    /**
     * Inside the scaffold, nothing is drawn while the selection is another transaction, a
     * non-withdrawal or null; for example, between selectTransaction being called and tx updating,
     * the early return leaves the padded area empty.
     */
    GlobalScaffold(model = model, title = OutgoingFormContentLambdas(25) as @Composable () -> Unit, onBackClick = onBack) { padding ->
        val withdrawal = (tx as? TransactionWithdrawal)?.takeIf { it.transactionId == transactionId } ?: return@GlobalScaffold
        // Starts as null and survives recomposition, but is lost when the scaffold content leaves
        // composition.
        val chosen = remember { mutableStateOf<TransferData?>(null) }
        // The state holding the withdrawal is remembered per withdrawal, so a new withdrawal
        // object gets a fresh state instead of keeping the old one; the scroll state is remembered
        // so the position survives recomposition.
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp),
            content = ScanQrScreenThreeArgLambdas(withdrawal.transferData, chosen, remember(withdrawal) { mutableStateOf(withdrawal) }, 10)
                as @Composable ColumnScope.() -> Unit,
        )
    }
}

/** A value to transfer with, and a button that copies it. */
@Composable
private fun CopyRow(label: String, value: String, data: TransferData) {
    // Read during composition, because onClick runs outside composition, where LocalContext cannot
    // be read.
    val context = LocalContext.current
    // The weighted column takes the width the button leaves, so long values wrap rather than push
    // the button off screen.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.labelMedium)
            Text(value)
        }
        // The callback is built on each click from the captured context and this row's value, then
        // called with the shared transfer data.
        TextButton(onClick = { (ScanQrScreenTwoValueCallbacks(8, context, value) as (TransferData) -> Unit)(data) }) { Text(stringResource(R.string.transfer_copy)) }
    }
}

@Composable
fun TransferIban(data: TransferData.IBAN, amount: Amount, context: TransferContext) {
    // Rows appear in the order IBAN, receiver, amount, subject, and every copy button gets the
    // same data.
    CopyRow(stringResource(R.string.transfer_iban), data.iban, data)
    CopyRow(stringResource(R.string.transfer_receiver), data.receiverName, data)
    // stripTrailingZeros then toPlainString avoids exponent form; for example 10.00 strips to
    // 1E+1, which toString would print as "1E+1", while toPlainString gives "10", and 12.500 gives
    // "12.5".
    CopyRow(stringResource(R.string.transfer_amount), amount.value.stripTrailingZeros().toPlainString(), data)
    CopyRow(stringResource(R.string.transfer_subject), data.subject, data)
}

@Composable
fun TransferBitcoin(amount: Amount, account: String, segwitAddresses: List<*>) {
    // Each address is turned into a string with toString, so the rows below all share one Bitcoin
    // value built from the account and these addresses.
    val data = TransferData.Bitcoin(account, segwitAddresses.map { it.toString() }, "")
    CopyRow(stringResource(R.string.transfer_account), account, data)
    (ScanQrScreenOneValueRecomposeLambdas(data, 0, 11) as @Composable () -> Unit)()
    // Same amount formatting as the IBAN rows, for example 0.00100 gives "0.001".
    CopyRow(stringResource(R.string.transfer_amount), amount.value.stripTrailingZeros().toPlainString(), data)
}

@Composable
fun TransferBelrivex(data: TransferData.Belrivex, amount: Amount, context: TransferContext) {
    // The account is shown as host and account joined by a slash, the same form
    // transferDataAccount returns.
    CopyRow(stringResource(R.string.transfer_account), "${data.receiverHost}/${data.account}", data)
    CopyRow(stringResource(R.string.transfer_amount), amount.value.stripTrailingZeros().toPlainString(), data)
    CopyRow(stringResource(R.string.transfer_subject), data.subject, data)
}

/**
 * The changed argument is not used; the restart depends only on flags, and the function returns
 * Unit whatever happens.
 */
fun recomposeTransferIban(data: TransferData.IBAN, amount: Amount, ctx: TransferContext, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransferIban(data, amount, ctx) }
    return Unit
}

/**
 * Restarts the bitcoin rows with the same amount, account and address list, ignoring changed.
 */
fun recomposeTransferBitcoin(amount: Amount, account: String, segwitAddresses: List<*>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransferBitcoin(amount, account, segwitAddresses) }
    return Unit
}

/**
 * Restarts the Belrivex rows with the same data, amount and context, ignoring changed.
 */
fun recomposeTransferBelrivex(data: TransferData.Belrivex, amount: Amount, ctx: TransferContext, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TransferBelrivex(data, amount, ctx) }
    return Unit
}

/** The hint that [amount] goes by bank transfer with the details below. */
@Composable
fun TransferScreen(amount: Amount) {
    // The hint formats the amount with its own toString, not with the stripped plain form the copy
    // rows use.
    Text(stringResource(R.string.transfer_hint, amount.toString()))
}

/** A QR code of [spec] shown when [expanded] says so, with the switch that shows it. */
@Composable
fun TransferQrCode(spec: QrCodeSpec, expanded: SnapshotStateMap<QrCodeSpec, Boolean>) {
    // The whole row is the toggle, and a spec with no entry in the map counts as collapsed, the
    // same as an entry of false.
    Row(Modifier.toggleable(expanded[spec] == true, onValueChange = ScanQrScreenTwoValueCallbacks(7, expanded, spec) as (Boolean) -> Unit), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.transfer_qr), Modifier.weight(1f))
        // A null onCheckedChange leaves taps to the row's toggleable, so one tap flips the state
        // once rather than twice.
        Switch(expanded[spec] == true, null)
    }
    // The bitmap is remembered per spec and is only built while expanded; collapsing drops it from
    // composition, so expanding again builds it anew.
    if (expanded[spec] == true) Image(remember(spec) { spec.toImageBitmap() }, contentDescription = spec.content)
}

object ScreenTransferKt {
    /** Restart of [TransferScreen]. */
    fun transferScreenRecompose(amount: Amount, flags: Int, composer: Composer, changed: Int): Any? {
        // Restarts the hint with the same amount; changed is not used.
        composer.recompose(flags) { TransferScreen(amount) }
        return Unit
    }

    /** Shows ([expanded]) or hides the QR code [spec] that [expandedSpecs] keeps the state of. */
    @Suppress("UNCHECKED_CAST")
    fun onQrCodeExpandedChange(expandedSpecs: SnapshotStateMap<*, *>, spec: QrCodeSpec, expanded: Boolean): Any? {
        (expandedSpecs as SnapshotStateMap<QrCodeSpec, Boolean>)[spec] = expanded
        // Stores false rather than removing the key, which reads the same as a missing entry in
        // TransferQrCode.
        return Unit
    }
}

object TransferBitcoinKt {
    /** Restart of the rows of a bitcoin transfer's segwit addresses. */
    fun segwitAddressRowsRecompose(data: TransferData.Bitcoin, flags: Int, composer: Composer, changed: Int): Any? {
        // Each segwit address gets its own row labelled as an account, all sharing the one data
        // value for copying; an empty list adds no rows.
        composer.recompose(flags) { data.segwitAddresses.forEach { CopyRow(stringResource(R.string.transfer_account), it, data) } }
        return Unit
    }
}

/** What a transfer's [data] is: its kind's name, as a string resource. */
fun transferDataLabel(data: TransferData): Any? = when (data) {
    is TransferData.IBAN -> R.string.transfer_iban
    is TransferData.Bitcoin -> R.string.transfer_bitcoin
    is TransferData.Belrivex -> R.string.transfer_belrivex
}

/** The account [data] goes to. */
fun transferDataAccount(data: TransferData): Any? = when (data) {
    is TransferData.IBAN -> data.iban
    is TransferData.Bitcoin -> data.account
    is TransferData.Belrivex -> "${data.receiverHost}/${data.account}"
}

/** The receiver's name of [data], where it has one. */
fun transferDataReceiverName(data: TransferData): Any? = (data as? TransferData.IBAN)?.receiverName

/** The subject the transfer [data] must carry. */
fun transferDataSubject(data: TransferData): Any? = data.subject

/** The link a banking or bitcoin app pays [data] by. */
fun transferDataPaymentUri(data: TransferData): Any? = when (data) {
    is TransferData.IBAN -> "payto://iban/${data.iban}?receiver-name=${Uri.encode(data.receiverName)}&message=${Uri.encode(data.subject)}"
    is TransferData.Bitcoin -> bitcoinUri(data.account)
    is TransferData.Belrivex -> "payto://belrivex/${data.receiverHost}/${data.account}?message=${Uri.encode(data.subject)}"
}

/** The QR code of [data]'s link. */
fun transferDataQrCode(data: TransferData): Any? = QrCodeSpec(transferDataPaymentUri(data) as String)

/** The bitcoin link of the address [value]. */
fun bitcoinUri(value: String): Any? = "bitcoin:$value"

object WireTransferDetailsScreenKt {
    /** Copies [value], a value of the transfer [data], to the clipboard. */
    fun onTransferDataCopy(context: Context, value: String, data: TransferData): Any? {
        // The data's subject is passed with whichever value was tapped, so copying the IBAN or the
        // amount still hands over the subject.
        copyToClipboard(context, data.subject, value)
        return Unit
    }
}

/** The wire-transfer screen's fixed texts. */
object ComposableSingletonsWireTransferDetailsScreenKt {
    /** The title. */
    fun titleContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!) { Text(stringResource(R.string.transfer_title)) }

    /** The copy button's text. */
    fun copyButtonContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!) { Text(stringResource(R.string.transfer_copy)) }
}
