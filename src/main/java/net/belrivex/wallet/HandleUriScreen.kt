package net.belrivex.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.LoadingScreen
import net.belrivex.wallet.link.BelrivexUriKind
import net.belrivex.wallet.link.BelrivexUriParser
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.refund.RefundStatus

/** The screen that a link of [kind] opens, or null when the wallet has none for it. */
fun destinationForUri(kind: BelrivexUriKind, uri: String): WalletDestination? = when (kind) {
    BelrivexUriKind.PAY_PUSH -> WalletDestination.IncomingPushCredit(uri)
    BelrivexUriKind.PAY_PULL -> WalletDestination.IncomingPullDebit(uri)
    BelrivexUriKind.PAYTO -> WalletDestination.PayToUri(uri)
    BelrivexUriKind.PAY -> WalletDestination.PromptPayment(uri)
    BelrivexUriKind.PAY_TEMPLATE -> WalletDestination.PayTemplate(uri)
    else -> null
}

/**
 * Opens a payment link: goes on to the screen for its kind, asks for the refund of a refund link
 * (then shows the balances), withdraws from a withdraw-exchange link's exchange, or says it can't
 * be opened.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HandleUriScreen(
    model: MainViewModel,
    destination: WalletDestination.HandleUri,
    onNavigate: (WalletDestination, Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val kind = BelrivexUriParser.classify(destination.uri)
    val target = remember(destination.uri) { destinationForUri(kind, destination.uri) }
    val refund = remember { mutableStateOf<RefundStatus?>(null) }
    LaunchedEffect(destination.uri) {
        when {
            target != null -> onNavigate(target, true)
            kind == BelrivexUriKind.REFUND -> model.transactionManager.startRefund(
                destination.uri,
                KeyboardEffectAndRefundCallbacks(model, { onNavigate(WalletDestination.Main, true) }, refund, 1) as (RefundStatus) -> Unit,
            )
            // a withdraw-exchange link: the withdrawal from the currency of the exchange that the core knows it by
            kind == BelrivexUriKind.WITHDRAW_EXCHANGE -> model.paymentPreviewer.preview(destination.uri)?.summary?.let { url ->
                model.exchangeManager.loadExchanges().join()
                model.exchangeManager.exchanges.value?.find { it.exchangeBaseUrl == url }
                    ?.let { onNavigate(WalletDestination.PromptWithdraw(it.currency), true) }
            }
        }
    }
    if (target != null) return
    GlobalScaffold(model = model, modifier = Modifier.fillMaxSize(), onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            when {
                kind != BelrivexUriKind.REFUND -> Text(stringResource(R.string.handle_uri_unsupported))
                refund.value == null -> LoadingScreen()
                else -> (refund.value as? RefundStatus.Error)?.let { Text(it.error.userFacingMsg) }
            }
            Text(destination.uri)
            Button(onClick = NavHostCloseActions(onBack, 1) as () -> Unit, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.ok))
            }
        }
    }
}

/** A button that closes the screen. */
fun handleUriOkClick(onBack: () -> Unit): Any? = onBack()

/** A refund's outcome: kept in [state]; after a refund the balances reload and [onRefunded] runs. */
@Suppress("UNCHECKED_CAST")
fun handleUriRefundStatus(model: MainViewModel, onRefunded: () -> Unit, state: MutableState<*>, status: RefundStatus): Any? {
    (state as MutableState<RefundStatus?>).value = status
    if (status is RefundStatus.Success) {
        model.balanceManager.loadAssets()
        onRefunded()
    }
    return Unit
}
