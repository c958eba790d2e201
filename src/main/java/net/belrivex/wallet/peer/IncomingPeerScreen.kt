/*
 * Prepares a peer payment opened from a link and lets the user confirm it. A LaunchedEffect asks
 * the transaction manager to prepare a push credit when incoming is true, or a pull debit
 * otherwise, and then loads the prepared transaction. Three remembered states (transaction,
 * working, error) drive what the scaffold's body shows, in that order of checks: error, then
 * loading, then the payment. PeerPushCredit shows a push payment inside a column.
 */
package net.belrivex.wallet.peer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import net.belrivex.wallet.R
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.LoadingScreen
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas
import net.belrivex.wallet.transactions.Transaction
import net.belrivex.wallet.transactions.TransactionPeerPullDebit
import net.belrivex.wallet.transactions.TransactionPeerPushCredit

/**
 * A peer payment someone else made: a push payment to accept ([incoming]) or a pull request to
 * pay. The money moves once the user confirms; then the screen closes. A failure shows its
 * message.
 */
@Composable
fun IncomingPeerScreen(
    model: MainViewModel,
    uri: String,
    incoming: Boolean,
    onBack: () -> Unit,
) {
    val transactionManager = model.transactionManager
    // remember keeps these states across recompositions. The effect and the confirm callback write
    // them, and the scaffold body reads them.
    val transaction = remember { mutableStateOf<Transaction?>(null) }
    val working = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
    val scope = rememberCoroutineScope()
    // Keyed on uri, so recomposing with the same uri does not prepare again, while a new uri
    // cancels the running preparation and starts over.
    LaunchedEffect(uri) {
        val prepared = if (incoming) transactionManager.preparePeerPushCredit(uri) else transactionManager.preparePeerPullDebit(uri)
        // On failure the transaction stays null. Setting error keeps the body from showing the
        // loading screen forever.
        if (prepared.isFailure) {
            error.value = prepared.error
            return@LaunchedEffect
        }
        // The failure case has already returned, so getOrThrow yields the prepared id here.
        transaction.value = transactionManager.getTransactionById(prepared.getOrThrow())
    }
    GlobalScaffold(
        model = model,
        modifier = Modifier.fillMaxSize(),
        title = { Text(stringResource(if (incoming) R.string.incoming_push_title else R.string.incoming_pull_title)) },
        onCancel = onBack,
    ) { padding ->
        val tx = transaction.value
        // The error is checked before tx, so a preparation failure is shown even though no
        // transaction was ever loaded.
        error.value?.let {
            Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(it.userFacingMsg, color = MaterialTheme.colorScheme.error)
                Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.ok)) }
            }
            return@GlobalScaffold
        }
        // The loading screen covers both waiting for the transaction and a running confirm. While
        // working is true the confirm button is not composed, so it cannot be pressed again.
        if (tx == null || working.value) {
            LoadingScreen(Modifier.padding(padding))
            return@GlobalScaffold
        }
        val summary = (tx as? TransactionPeerPushCredit)?.info?.summary ?: (tx as? TransactionPeerPullDebit)?.info?.summary
        // working is set before the coroutine starts, so the next frame already shows loading. The
        // trailing Unit keeps the lambda's result from being the launched Job.
        val onConfirm = { id: String ->
            working.value = true
            scope.launch {
                // A null result means the payment went through. working is cleared either way, so
                // a failure falls through to the error view.
                error.value = transactionManager.confirmPeer(id, incoming)
                working.value = false
                if (error.value == null) {
                    model.balanceManager.loadAssets()
                    onBack()
                }
            }
            Unit
        }
        // The column's content comes from ScanQrScreenThreeArgLambdas built with the data, the
        // terms and onConfirm. The cast requires that object to be a composable ColumnScope
        // lambda.
        Column(
            Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp),
            content = ScanQrScreenThreeArgLambdas(IncomingData(tx, incoming), IncomingTerms(tx.amountRaw, tx.amountEffective, summary), onConfirm, 8)
                as @Composable ColumnScope.() -> Unit,
        )
    }
}

/** A push payment to accept: its amount and subject, and the button that hands it to [onAccept]. */
@Composable
fun ColumnScope.PeerPushCredit(tx: TransactionPeerPushCredit, onAccept: (Any) -> Unit) {
    Text(tx.amountEffective.toString(), style = MaterialTheme.typography.headlineMedium)
    tx.info.summary?.let { Text(it) }
    // onAccept receives the whole transaction, not its id.
    Button(onClick = { onAccept(tx) }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.incoming_push_accept)) }
}

/** Re-runs [PeerPushCredit] in [scope] with the same arguments. */
fun recomposePeerPushCredit(scope: ColumnScope, tx: TransactionPeerPushCredit, onAccept: Function1<Any, Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { scope.PeerPushCredit(tx, onAccept) }
    return Unit
}
