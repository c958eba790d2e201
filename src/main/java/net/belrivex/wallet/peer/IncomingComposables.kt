package net.belrivex.wallet.peer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.scan.ScanQrScreenFourValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas
import net.belrivex.wallet.transactions.Transaction
import net.belrivex.wallet.transactions.TransactionAction
import net.belrivex.wallet.transactions.TransactionPeerPullDebit
import net.belrivex.wallet.transactions.TransactionPeerPushCredit

/** The peer payment an incoming screen shows: a push credit to accept ([incoming]) or a pull debit to pay. */
class IncomingData(val transaction: Transaction, val incoming: Boolean)

/** What the payment moves: its amount before and after fees, and its summary. */
class IncomingTerms(val amountRaw: Amount, val amountEffective: Amount, val summary: String?)

/** The incoming screen's column: the payment's terms and the button that accepts or pays it. */
fun incomingColumnContent(data: IncomingData, terms: IncomingTerms, onConfirm: Function1<*, *>, scope: ColumnScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(scope, terms, onConfirm, data, 0, 13) as @Composable () -> Unit)() }
    return Unit
}

/** Shows [terms] of [data]; the button hands the transaction's id to [onConfirm]. */
@Composable
fun IncomingComposable(scope: ColumnScope, terms: IncomingTerms, onConfirm: (String) -> Unit, data: IncomingData) {
    Text(terms.amountEffective.toString(), style = MaterialTheme.typography.headlineMedium)
    if (terms.amountRaw != terms.amountEffective) Text(stringResource(R.string.incoming_raw, terms.amountRaw.toString()))
    val tx = data.transaction
    if (tx is TransactionPeerPushCredit) {
        (ScanQrScreenOneValueRecomposeLambdas(scope, 0, 5) as @Composable () -> Unit)()
        (ScanQrScreenThreeValueRecomposeLambdas(scope, tx, { _: Any -> onConfirm(tx.transactionId) }, 0, 22) as @Composable () -> Unit)()
        return
    }
    if (tx is TransactionPeerPullDebit) (ScanQrScreenOneValueRecomposeLambdas(tx, 0, 6) as @Composable () -> Unit)()
    else terms.summary?.let { Text(it) }
    (ScanQrScreenOneValueRecomposeLambdas(scope, 0, 5) as @Composable () -> Unit)()
    Button(onClick = { onConfirm(tx.transactionId) }, modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(if (data.incoming) R.string.incoming_push_accept else R.string.incoming_pull_pay))
    }
}

/** Re-runs [IncomingComposable] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun incomingComposableRecompose(scope: ColumnScope, terms: IncomingTerms, onConfirm: Function1<*, *>, data: IncomingData, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { IncomingComposable(scope, terms, onConfirm as (String) -> Unit, data) }
    return Unit
}

object IncomingComposableKt {
    /** Restart of the line that says which account an incoming payment moves money in. */
    fun incomingAccountTypeRecompose(scope: ColumnScope, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { Text(stringResource(R.string.incoming_account), style = MaterialTheme.typography.bodySmall) }
        return Unit
    }
}

object TransactionPeerPullDebitKt {
    /** Restart of the pull request's own lines: what it is for. */
    fun peerPullDebitSummaryRecompose(tx: TransactionPeerPullDebit, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { tx.info.summary?.let { Text(it) } }
        return Unit
    }
}

/** The default callbacks of the peer transaction screens: where the caller gives none, they do nothing. */
fun peerPullDebitFirstStringLambda(value: String): Any? = Unit

fun peerPullDebitSecondStringLambda(value: String): Any? = Unit

fun peerPullDebitActionLambda(action: TransactionAction): Any? = Unit

fun peerPushCreditFirstStringLambda(value: String): Any? = Unit

fun peerPushCreditSecondStringLambda(value: String): Any? = Unit

fun peerPushCreditActionLambda(action: TransactionAction): Any? = Unit

fun peerPushDebitFirstStringLambda(value: String): Any? = Unit

fun peerPushDebitSecondStringLambda(value: String): Any? = Unit

fun peerPushDebitActionLambda(action: TransactionAction): Any? = Unit
