package net.belrivex.wallet.link

import android.content.Context
import android.text.format.DateUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.map
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import kotlinx.coroutines.delay
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.LoadingScreen
import net.belrivex.wallet.compose.BelrivexSurface
import net.belrivex.wallet.compose.collectAsStateLifecycleAware
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.OutgoingCreating
import net.belrivex.wallet.peer.OutgoingError
import net.belrivex.wallet.peer.OutgoingPushComposable
import net.belrivex.wallet.peer.OutgoingResponse
import net.belrivex.wallet.transactions.TransactionPeerPushCredit
import net.belrivex.wallet.transactions.TransactionPeerPushDebit

// how long to wait for the belrivex:// URI of the created payment
private const val BELRIVEX_URI_TIMEOUT_MS = 10 * 60 * 1000L

/**
 * Sends back the amount of a received peer push payment and hands the resulting
 * belrivex:// URI to the caller.
 */
@Suppress("LongParameterList")
@Composable
fun ComposeRefundScreen(
    model: MainViewModel,
    destination: WalletDestination.ComposeRefund,
    onNavigate: (dest: WalletDestination, closeOverlays: Boolean) -> Unit,
    onCancel: () -> Unit,
    onShowError: (BelrivexErrorInfo) -> Unit,
    navController: NavController,
) {
    val peerManager = model.peerManager
    val transactionManager = model.transactionManager
    val context = LocalContext.current
    // The application context lets the store outlive the activity that hosts this screen.
    val store = remember { SentRefundStore(context.applicationContext) }

    val originalTransactionId = remember { mutableStateOf<String?>(null) }
    // This stays null until preparation yields an id, and is looked up again whenever the id
    // changes.
    val existingEntry = remember(originalTransactionId.value) {
        originalTransactionId.value?.let(store::entryFor)
    }
    val userConfirmed = remember { mutableStateOf(false) }

    // the caller is notified at most once
    val callbackFired = remember { mutableStateOf(false) }

    // whether the result can be handed back to the caller; otherwise the URI is copied
    // to the clipboard and a hint is shown
    val canReturn = rememberCanReturn(destination.returnUri)

    // drop stale outgoing state from any prior session
    remember { peerManager.resetPushPayment() }

    // on leaving the screen, report a cancel unless a compose-refund destination is still current
    DisposableEffect(Unit) {
        onDispose {
            // Outgoing state is cleared on exit so the next screen does not see this screen's
            // result.
            peerManager.resetPushPayment()
            // A replacement compose-refund destination on top means this request is not reported
            // as cancelled. fireReturn also does nothing if a result was already sent.
            if (navController.currentBackStackEntry?.destination
                    ?.hasRoute<WalletDestination.ComposeRefund>() != true
            ) {
                fireReturn(context, destination, callbackFired, ReturnStatus.CANCELLED)
            }
        }
    }

    val peerPushCredit = remember { mutableStateOf<TransactionPeerPushCredit?>(null) }
    // set when preparing the refund failed: nothing is shown then
    val blocked = remember { mutableStateOf(false) }

    // resolve the partner's payment URI into a credit we then pay back to them
    LaunchedEffect(destination) {
        val uri = destination.paymentUri
        val prepareResult = transactionManager.preparePeerPushCredit(uri)
        if (prepareResult.isFailure) {
            onShowError(prepareResult.error)
            blocked.value = true
            return@LaunchedEffect
        }
        val txId = prepareResult.getOrThrow()
        // The id is stored before the transaction is fetched, so the already-sent check can start
        // as soon as it is known.
        originalTransactionId.value = txId
        val transactionResult = transactionManager.getTransaction(txId)
        if (transactionResult.isFailure) {
            onShowError(transactionResult.error)
            blocked.value = true
            return@LaunchedEffect
        }
        val transaction = transactionResult.getOrThrow()
        // Any transaction type other than a push credit throws here and ends the effect.
        peerPushCredit.value = transaction as? TransactionPeerPushCredit
            ?: error("unexpected transaction type ${transaction::class.simpleName}")
    }

    // Nothing is emitted once preparation has failed. The dispose effect above is already
    // registered, so a cancel is still reported on exit.
    if (blocked.value) return

    val credit = peerPushCredit.value

    // load balances if needed; only scopes that allow peer payments count
    val balanceManager = model.balanceManager
    val balanceState by balanceManager.state.observeAsState(BalanceState.None)
    val scopeInfos by balanceManager.balances.map { balances ->
        balances.filter { !it.disablePeerPayments }.map { it.scopeInfo }
    }.observeAsState(emptyList())
    LaunchedEffect(Unit) {
        // Assets are loaded only when nothing has been loaded yet. Any other state is left to the
        // balance manager.
        if (balanceState is BalanceState.None) balanceManager.loadAssets()
    }
    // Balances are only waited for once the credit is known. Until then the scaffold below shows
    // its own loading screen.
    if (credit != null && balanceState !is BalanceState.Success) {
        LoadingScreen(Modifier.fillMaxSize())
        return
    }
    // no balance that allows peer payments: report an error and show nothing
    if (credit != null && scopeInfos.isEmpty()) {
        // Keyed on Unit, the error is shown once for as long as this branch stays composed.
        LaunchedEffect(Unit) {
            onShowError(
                BelrivexErrorInfo.makeCustomError(
                    context.getString(R.string.compose_send_error_no_balance),
                )
            )
        }
        return
    }

    // The preselected scope is the credit's scope whose currency matches the received amount. It
    // is null when none matches.
    val selectedScopeInfo = credit?.scopes?.find { it.currency == credit.amountEffective.currency }
    val isDebug by model.devMode.observeAsState(false)
    val pushState by peerManager.pushState.collectAsStateLifecycleAware()
    val initiated = remember { mutableStateOf(false) }
    // ignore back presses while the payment is being created
    val creatingPayment = initiated.value &&
            (pushState is OutgoingCreating || pushState is OutgoingResponse)
    // The empty handler swallows back presses while creation is in flight.
    BackHandler(enabled = creatingPayment) { }

    // select the created transaction, report errors, and time out if no URI arrives
    LaunchedEffect(pushState, initiated.value) {
        if (!initiated.value) return@LaunchedEffect
        when (val s = pushState) {
            is OutgoingResponse -> {
                transactionManager.selectTransaction(s.transactionId)
                // Ten minutes (10 × 60 × 1000 = 600,000 ms). A new pushState cancels this effect,
                // so the timer runs only while the state stays the same OutgoingResponse.
                delay(BELRIVEX_URI_TIMEOUT_MS)
                // Both the return path and the clipboard path set callbackFired, so a delivered
                // URI always suppresses this timeout error.
                if (!callbackFired.value) onShowError(
                    BelrivexErrorInfo.makeCustomError(
                        context.getString(R.string.compose_send_error_uri_timeout),
                    )
                )
            }
            is OutgoingError -> onShowError(s.info)
            else -> Unit
        }
    }

    // success: fire callback with the belrivex:// URI, then go back
    LaunchedEffect(initiated.value) {
        if (!initiated.value) return@LaunchedEffect
        // This collect never returns on its own. It ends only when initiated changes or the screen
        // leaves composition.
        transactionManager.selectedTransaction.collect { transaction ->
            val expectedTxId = (pushState as? OutgoingResponse)?.transactionId
            if (transaction !is TransactionPeerPushDebit) return@collect
            if (transaction.transactionId != expectedTxId) return@collect
            // Emissions whose debit has no URI yet are skipped. The collector keeps waiting for a
            // later update with one.
            val belrivexUri = transaction.belrivexUri ?: return@collect
            OwnUriTracker(context).track(belrivexUri, transaction.transactionId)
            // remember that a refund was sent for the original transaction
            originalTransactionId.value?.let { store.record(it, transaction.transactionId) }
            // hand the URI back to the caller, or copy it to the clipboard when there is
            // no caller to return to
            if (canReturn) {
                fireReturn(context, destination, callbackFired, ReturnStatus.READY, belrivexUri)
            } else if (!callbackFired.value) {
                // Marking the callback as fired stops the dispose path from reporting CANCELLED
                // after the pop below.
                callbackFired.value = true
                ReturnFallback.copyToClipboard(context, listOf(belrivexUri))
            }
            // Popping disposes this screen. By now callbackFired is true, so onDispose sends no
            // cancel.
            navController.popBackStack()
        }
    }

    BelrivexSurface {
        GlobalScaffold(
            model = model,
            modifier = Modifier.fillMaxSize(),
            title = ComposableSingletonsComposeRefundScreenKt.titleText,
            onCancel = onCancel,
        ) { padding ->
            if (credit == null) {
                LoadingScreen(Modifier.padding(padding))
                return@GlobalScaffold
            }
            // warn if a return has already been sent for this exact original transaction
            if (existingEntry != null && !userConfirmed.value) {
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        stringResource(
                            R.string.compose_refund_already_sent_warning,
                            DateUtils.formatDateTime(
                                context,
                                existingEntry.sentAtMillis,
                                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE,
                            ),
                        )
                    )
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        OutlinedButton(onClick = onCancel, content = ComposableSingletonsComposeRefundScreenKt.cancelLabel)
                        Button(
                            onClick = { userConfirmed.value = true },
                            content = ComposableSingletonsComposeRefundScreenKt.alreadySentOverrideLabel,
                        )
                    }
                }
                return@GlobalScaffold
            }
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // summary of the original payment, without control characters
                val safeSummary = credit.info.summary
                    ?.filter { !Character.isISOControl(it) && Character.isDefined(it) }
                    ?.takeIf { it.isNotBlank() }
                if (safeSummary != null) {
                    Text(
                        stringResource(R.string.compose_refund_original_summary_format, safeSummary),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // no caller to return to: show the fallback hint
                if (!canReturn) {
                    ReturnFallbackHint()
                }
                // amount and summary are fixed to those of the original payment
                OutgoingPushComposable(
                    peerState = pushState,
                    selectedScopeInfo = selectedScopeInfo,
                    scopeInfos = scopeInfos,
                    isDebug = isDebug,
                    getExchangeForScope = model.exchangeManager::getSpecForScopeInfo,
                    showBalance = { scope ->
                        model.displayScope(scope.scope)
                        peerManager.checkPeerPushFees(scope.amount, null, scope.scope)
                    },
                    initiatePush = { amountScope, summary, expirationMillis ->
                        initiated.value = true
                        peerManager.initiatePeerPushDebit(
                            amountScope.amount,
                            summary,
                            expirationMillis,
                            amountScope.scope,
                        )
                    },
                    fixedAmount = credit.amountEffective,
                    fixedSummary = credit.info.summary,
                    lockContext = !canReturn
                )
            }
        }
    }
}

// notifies the caller once with the given status
internal fun fireReturn(
    context: Context,
    destination: WalletDestination.ComposeRefund,
    callbackFired: MutableState<Boolean>,
    status: ReturnStatus,
    belrivexUri: String? = null,
) {
    // All paths share this flag, so the caller receives exactly one status even if success and
    // dispose race.
    if (callbackFired.value) return
    callbackFired.value = true
    ReturnIntentSender.fire(
        context = context,
        returnUri = destination.returnUri,
        correlationId = destination.correlationId,
        status = status,
        belrivexUri = belrivexUri,
    )
}
