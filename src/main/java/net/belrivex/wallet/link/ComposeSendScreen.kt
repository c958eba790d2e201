/*
 * Runs the screen a messenger opens to have a payment made. It shows a push form (with a
 * group-size field for groups) or a pull form, then watches the peer manager's outgoing states.
 * Submitting sets initiated, which hides cancel, blocks back, shows a loading screen and chooses
 * which states to watch. Once all watched states are responses, the effect looks up each
 * transaction's URI, passes the URIs to handBack and pops the screen; the first error reopens the
 * form instead. fireReturn and the clipboard fallback in handBack each act only while the shared
 * fired flag is false, and each sets it.
 */
package net.belrivex.wallet.link

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.MainDestinationAndFormCallbacks
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.BelrivexSurface
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.LoadingScreen
import net.belrivex.wallet.compose.collectAsStateLifecycleAware
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.OutgoingError
import net.belrivex.wallet.peer.OutgoingPullForm
import net.belrivex.wallet.peer.OutgoingPushComposable
import net.belrivex.wallet.peer.OutgoingResponse
import net.belrivex.wallet.peer.OutgoingState
import net.belrivex.wallet.peer.PeerManager
import net.belrivex.wallet.peer.ContactStore
import net.belrivex.wallet.peer.OutgoingCountText
import net.belrivex.wallet.transactions.TransactionPeerPullCredit
import net.belrivex.wallet.transactions.TransactionPeerPushDebit

/**
 * Makes the payment a messenger asks for: a push payment (for a group, one for each member) or
 * a pull request, then hands its belrivex:// URIs back to the caller, or copies them to the
 * clipboard when the caller can't be verified. Leaving the screen reports CANCELLED.
 */
@Composable
fun ComposeSendScreen(
    model: MainViewModel,
    destination: WalletDestination.ComposeSend,
    onCancel: () -> Unit,
    onShowError: (BelrivexErrorInfo) -> Unit,
    navController: NavController,
) {
    val context = LocalContext.current
    val peerManager = model.peerManager
    // Any other direction value gives the push form.
    val isPull = destination.direction == "PAY_PULL"
    val fired = remember { mutableStateOf(false) }
    // Set by either submit function and cleared on the first error. While it is set, states are
    // watched and a loading screen replaces the form.
    val initiated = remember { mutableStateOf(false) }
    val amountState = remember { mutableStateOf<Amount?>(null) }
    // Groups start at two payments and others at one; the push submit stores the count actually
    // sent.
    val countState = remember { mutableIntStateOf(if (destination.isGroup) 2 else 1) }
    val canReturn = rememberCanReturn(destination.returnUri)
    // Keyed on Unit, so its teardown runs when the screen leaves composition, for example after
    // popBackStack below. It receives the same fired flag as handBack and fireReturn.
    DisposableEffect(Unit) { ComposeSendDisposableEffect(peerManager, navController, context, destination, fired) }
    // The empty handler swallows back presses once a payment has started, so the screen can't be
    // left mid-request.
    BackHandler(enabled = initiated.value) { }

    val balanceState by model.balanceManager.state.observeAsState(BalanceState.None)
    val balances by model.balanceManager.balances.observeAsState(emptyList())
    // Assets load only when nothing is loaded yet. Exchanges always reload, which
    // getSpecForScopeInfo in the push form reads.
    LaunchedEffect(Unit) {
        if (balanceState is BalanceState.None) model.balanceManager.loadAssets()
        model.exchangeManager.loadExchanges()
    }
    val pushState by peerManager.pushState.collectAsStateLifecycleAware()
    val pullState by peerManager.pullState.collectAsStateLifecycleAware()
    val groupState by peerManager.groupPushState.collectAsStateLifecycleAware()
    // Chooses the states to wait for. For a group of 3, groupState counts only once it holds
    // exactly 3 entries; with 2 entries the list is empty and the effect waits.
    val states: List<OutgoingState> = when {
        !initiated.value -> emptyList()
        isPull -> listOf(pullState)
        countState.intValue > 1 -> groupState.takeIf { it.size == countState.intValue }.orEmpty()
        else -> listOf(pushState)
    }
    LaunchedEffect(states) {
        // The first error among the payments wins: the form comes back, the error is shown and
        // nothing is handed back.
        states.filterIsInstance<OutgoingError>().firstOrNull()?.let {
            initiated.value = false
            onShowError(it.info)
            return@LaunchedEffect
        }
        // Waits while any state is not yet a response, so a group is handed back only once every
        // payment exists.
        if (states.isEmpty() || states.any { it !is OutgoingResponse }) return@LaunchedEffect
        // Keeps only push debits and pull credits that have a URI, as URI and transaction-id
        // pairs, so uris can be shorter than states.
        val uris = states.mapNotNull { state ->
            when (val tx = model.transactionManager.getTransactionById((state as OutgoingResponse).transactionId)) {
                is TransactionPeerPushDebit -> tx.belrivexUri?.let { it to tx.transactionId }
                is TransactionPeerPullCredit -> tx.belrivexUri?.let { it to tx.transactionId }
                else -> null
            }
        }
        handBack(context, destination, fired, uris, amountState.value, countState.intValue, canReturn)
        // Leaves the screen after handing back, whether the URIs went to the caller or to the
        // clipboard.
        navController.popBackStack()
    }

    BelrivexSurface {
        GlobalScaffold(
            model = model,
            modifier = Modifier.fillMaxSize(),
            title = if (isPull) ComposableSingletonsComposeSendScreenKt.pullDirectionText
            else ComposableSingletonsComposeSendScreenKt.pushDirectionText,
            onCancel = if (initiated.value) null else onCancel,
        ) { padding ->
            val scopes = balances.filter { !it.disablePeerPayments }.map { it.scopeInfo }
            // Before balances load, and after a submit, only a loading screen shows; the return
            // skips the form.
            if (balanceState !is BalanceState.Success || initiated.value) {
                LoadingScreen(Modifier.padding(padding))
                return@GlobalScaffold
            }
            // An amount that fails to parse counts as absent, so the forms get no fixed amount
            // instead of the screen failing.
            val requested = destination.amount?.let { runCatching { Amount.fromJSONString(it) }.getOrNull() }
            Column(
                Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                destination.recipientHint?.let { Text(it) }
                // Shown when the caller can't take the result, since handBack then copies the
                // links to the clipboard.
                if (!canReturn) ReturnFallbackHint()
                if (isPull) {
                    // Remembered once, so the same check object serves every amount change. Each
                    // change also records the amount that handBack uses for the total.
                    val check = remember { ComposeSendPullCreditCheck(model, peerManager) }
                    OutgoingPullForm(
                        requested, destination.summary, scopes.map { it.currency },
                        { amountState.value = it.amount; check(it, false) }, onShowError,
                    ) { amountScope, summary, expiration, exchange -> composeSendPullSubmit(peerManager, initiated, amountScope, summary, expiration, exchange) }
                } else {
                    // Only groups get the size field; otherwise the count stays 1.
                    if (destination.isGroup) GroupSizeField(countState)
                    @Suppress("UNCHECKED_CAST")
                    val send = remember {
                        // Built once; initiatePush below passes it the live count at each call.
                        MainDestinationAndFormCallbacks(peerManager, initiated, amountState, countState, 2) as (AmountScope, Int, String, Long) -> Any?
                    }
                    // The scope matching the requested currency is preselected. With no requested
                    // amount, or no usable balance in that currency, nothing is preselected.
                    OutgoingPushComposable(
                        peerState = pushState,
                        selectedScopeInfo = scopes.find { it.currency == requested?.currency },
                        scopeInfos = scopes,
                        isDebug = false,
                        getExchangeForScope = model.exchangeManager::getSpecForScopeInfo,
                        showBalance = { peerManager.checkPeerPushFees(it.amount, null, it.scope) },
                        initiatePush = { amountScope, summary, expiration -> send(amountScope, countState.intValue, summary, expiration) },
                        fixedAmount = requested,
                        fixedSummary = destination.summary,
                    )
                }
            }
        }
    }
}

/** The number of payments for a group chat: one for each member. */
@Composable
private fun GroupSizeField(count: MutableState<Int>) {
    // Kept as text so the field can hold input that isn't a valid count.
    var text by remember { mutableStateOf(OutgoingCountText(1, count.value)() as String) }
    OutlinedTextField(
        text,
        { value -> text = value; value.toIntOrNull()?.takeIf { it >= 1 }?.let { count.value = it } },
        Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.compose_send_group_size)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}

/** The push form's send action: one payment, or one for each of [count] group members. */
@Suppress("UNCHECKED_CAST")
fun composeSendPushSubmit(
    peerManager: PeerManager,
    initiated: MutableState<*>,
    amountState: MutableState<*>,
    countState: MutableState<*>,
    amountScope: AmountScope,
    count: Int,
    summary: String,
    expirationMillis: Long,
): Any? {
    (initiated as MutableState<Boolean>).value = true
    (amountState as MutableState<Amount?>).value = amountScope.amount
    (countState as MutableState<Int>).value = count
    // initiated, amount and count are set before the request. The next composition then already
    // waits on groupState when count is above 1, and on pushState otherwise.
    if (count > 1) peerManager.initiateGroupPushDebit(amountScope.amount, summary, expirationMillis, amountScope.scope, count)
    else peerManager.initiatePeerPushDebit(amountScope.amount, summary, expirationMillis, amountScope.scope)
    return Unit
}

/** The pull form's submit action: asks for [amountScope] at the exchange [exchangeBaseUrl]. */
@Suppress("UNCHECKED_CAST")
fun composeSendPullSubmit(peerManager: PeerManager, initiated: MutableState<*>, amountScope: AmountScope, summary: String, expirationMillis: Long, exchangeBaseUrl: String): Any? {
    (initiated as MutableState<Boolean>).value = true
    // amountState isn't written here; for a pull it holds the last amount the form reported.
    peerManager.initiatePeerPullCredit(amountScope.amount, summary, expirationMillis, exchangeBaseUrl)
    return Unit
}

/**
 * Hands the created payments back: READY with the first URI and all of them as payment data to
 * a verified caller, else to the clipboard. Each URI is remembered as the wallet's own, with the
 * chat it was made for.
 */
private fun handBack(
    context: Context,
    destination: WalletDestination.ComposeSend,
    fired: MutableState<Boolean>,
    uris: List<Pair<String, String>>,
    amount: Amount?,
    count: Int,
    canReturn: Boolean,
) {
    // Both stores are built from the context on each call.
    val tracker = OwnUriTracker(context)
    val contacts = ContactStore(context)
    for ((uri, transactionId) in uris) {
        // Every URI is tracked with its transaction, whatever happens to the hand-back afterwards.
        tracker.track(uri, transactionId)
        // A contact is stored, keyed by transaction id, only when the caller named a recipient.
        destination.recipientHint?.let { name ->
            val contact = MessengerContact(name, destination.isGroup, destination.senderAppName, destination.avatarUri, OwnUriTracker.keyFor(uri))
            contacts.put(transactionId, contact, destination.returnUri)
        }
    }
    val links = uris.map { it.first }
    // With no URIs nothing is sent or copied, and fired stays unchanged.
    if (links.isEmpty()) return
    if (canReturn) {
        // The total is amount times count; for example, 5 EUR for 3 members gives 15 EUR. It is
        // null when no amount was recorded.
        val total = amount?.let { Amount(it.currency, it.value * count.toBigDecimal()).toJSONString() }
        // includeSelf is false for groups and left null otherwise.
        val data = BelrivexPaymentData(includeSelf = if (destination.isGroup) false else null, totalAmount = total, uri = links)
        fireReturn(context, destination, fired, ReturnStatus.READY, links.first(), data)
    } else if (!fired.value) {
        fired.value = true
        ReturnFallback.copyToClipboard(context, links)
    }
}

/** Notifies the caller once with the given status. */
internal fun fireReturn(
    context: Context,
    destination: WalletDestination.ComposeSend,
    fired: MutableState<Boolean>,
    status: ReturnStatus,
    belrivexUri: String? = null,
    paymentData: BelrivexPaymentData? = null,
) {
    // Checking and setting fired before sending means that a second call, with any status, sends
    // nothing.
    if (fired.value) return
    fired.value = true
    ReturnIntentSender.fire(context, destination.returnUri, destination.correlationId, status, belrivexUri, paymentData)
}
