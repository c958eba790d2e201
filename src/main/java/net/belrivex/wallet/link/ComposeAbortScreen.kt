/*
 * Shows a review screen for a compose-abort request and reports one outcome per link back to the
 * caller. On entry a LaunchedEffect resolves each link to a recorded transaction through
 * OwnUriTracker and TransactionManager and builds AbortEntry rows. Confirming aborts each own,
 * unsettled transaction through abortOne in a coroutine. Leaving through a button, or having the
 * screen disposed away from any abort route, maps the entries through resultsWithoutAbort instead.
 * Every report goes through fireReturn, and the shared fired flag lets only the first one reach
 * ReturnIntentSender. The working flag holds back system back, the back arrow and the disposal
 * report while an abort runs.
 */
package net.belrivex.wallet.link

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import kotlinx.coroutines.launch
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.LoadingScreen
import net.belrivex.wallet.compose.BelrivexSurface
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.transactions.TransactionMajorState
import net.belrivex.wallet.transactions.TransactionManager
import net.belrivex.wallet.transactions.TransactionPeerPullCredit
import net.belrivex.wallet.transactions.TransactionPeerPushDebit

/**
 * Reviews the links of a compose abort request. Links bound to one of this
 * wallet's own transactions can be aborted; the outcome for every link is
 * sent back to the caller, also when the screen is left without aborting.
 */
@Composable
fun ComposeAbortScreen(
    model: MainViewModel,
    destination: WalletDestination.ComposeAbort,
    onBackClick: () -> Unit,
    navController: NavController,
) {
    val context = LocalContext.current
    val transactionManager = model.transactionManager
    // The tracker is built once per composition, from the application context rather than the
    // composable's own context.
    val uriTracker = remember { OwnUriTracker(context.applicationContext) }
    val scope = rememberCoroutineScope()

    val uris = destination.uris
    // One entry per link, in the order of uris; null while loading.
    val entries = remember<MutableState<List<AbortEntry>?>> { mutableStateOf(null) }
    // True while confirm() is aborting.
    val working = remember { mutableStateOf(false) }
    // Set once the result has been sent back.
    val fired = remember { mutableStateOf(false) }

    // Keyed on Unit, so this registers once. onDispose covers every way off the screen other than
    // the two buttons. When a button already reported, fireReturn finds fired set and does
    // nothing.
    DisposableEffect(Unit) {
        onDispose {
            // Still on an abort screen: this is no dismissal.
            val currentBackStackEntry = navController.currentBackStackEntry
            // When the back stack's current entry is still a ComposeAbort route, disposing this
            // screen sends no report.
            if (WalletDestination.ComposeAbort::class.let {
                    currentBackStackEntry?.destination?.hasRoute(it) == true
                }
            ) return@onDispose
            // An abort in progress reports its own results.
            if (working.value) return@onDispose
            // If the entries never finished loading, resultsWithoutAbort reports every link as
            // DECLINED.
            fireReturn(
                context,
                destination,
                fired,
                resultsWithoutAbort(uris, entries),
            )
        }
    }
    // The handler is enabled only while working. At other times back goes to the other handlers,
    // and leaving the screen ends in the onDispose report.
    BackHandler(enabled = working.value) {
        // Swallows system back while aborting.
    }

    // Resolves each link to the transaction this wallet recorded for it, if any.
    LaunchedEffect(destination) {
        val loaded = mutableListOf<AbortEntry>()
        // Entries are appended in the order of uris, so index i refers to the same link in both
        // lists.
        for ((i, uri) in uris.withIndex()) {
            // isProcessable gets the whole list plus the index, not just this one link.
            val entry: AbortEntry = if (!ComposeAbortRequest.isProcessable(uris, i)) {
                AbortEntry(uri, processable = false)
            } else {
                // The raw link is tried first; the unwrapped form is looked up only when the raw
                // one has no recorded id.
                var txid = uriTracker.transactionIdFor(uri)
                // Fall back to the link's unwrapped form.
                if (txid == null) txid = uriTracker.transactionIdFor(BelrivexHttpsLink.unwrap(uri))
                val tx = txid?.let { transactionManager.getTransactionById(it) }
                // If an id was found but no transaction exists for it, transactionId stays unset.
                // The link then counts as not own in the title, the rows and the results.
                if (tx == null) {
                    AbortEntry(uri, processable = true)
                } else {
                    // Only peer push debits and peer pull credits supply a summary. Undefined and
                    // ISO control characters are dropped, and a blank result becomes null. For
                    // example, " \n " filters to two spaces, which is blank, so the row shows no
                    // summary line.
                    val summary = when (tx) {
                        is TransactionPeerPushDebit -> tx.info.summary
                        is TransactionPeerPullCredit -> tx.info.summary
                        else -> null
                    }?.filter { Character.isDefined(it) && !Character.isISOControl(it) }
                        ?.toString()
                        ?.takeIf { it.isNotBlank() }
                    // majorState is captured at load time; abortOne relies on it to skip
                    // transactions that are already settled.
                    AbortEntry(
                        uri = uri,
                        processable = true,
                        transactionId = txid,
                        majorState = tx.txState.major,
                        amountText = tx.amountEffective.toString(),
                        summary = summary,
                    )
                }
            }
            loaded += entry
        }
        // The list is published only after all links are resolved, so the loading screen stays up
        // until every lookup ends.
        entries.value = loaded
    }

    fun confirm() {
        // Does nothing before loading finishes. The working check keeps a second tap from starting
        // a second abort loop.
        val currentEntries = entries.value ?: return
        if (working.value) return
        working.value = true
        // Links are aborted one after another, in list order, inside the composition's coroutine
        // scope.
        scope.launch {
            val results = currentEntries.map { entry ->
                entry.uri to abortOne(transactionManager, entry)
            }
            // The report is sent before working is cleared and the stack is popped, so the
            // onDispose check finds fired already set.
            fireReturn(context, destination, fired, results)
            working.value = false
            navController.popBackStack()
        }
    }

    // Reports first and then pops, so the onDispose that follows sends nothing more.
    fun closeWithoutAbort() {
        fireReturn(context, destination, fired, resultsWithoutAbort(uris, entries))
        navController.popBackStack()
    }

    BelrivexSurface {
        GlobalScaffold(
            model = model,
            modifier = Modifier.fillMaxSize(),
            topBarTitle = {
                Text(
                    when {
                        // Both loading and having no own transactions fall back to the generic
                        // title. One own entry uses the singular title; three own entries give
                        // compose_abort_title_many with the count 3.
                        entries.value == null -> stringResource(R.string.compose_abort_title)
                        entries.value.orEmpty().filter { it.transactionId != null } .takeIf { it.isNotEmpty() } == null -> stringResource(R.string.compose_abort_title)
                        entries.value.orEmpty().filter { it.transactionId != null } .size == 1 -> stringResource(R.string.compose_abort_title_one)
                        else -> stringResource(R.string.compose_abort_title_many, entries.value.orEmpty().filter { it.transactionId != null } .size)
                    }
                )
            },
            // No back arrow while aborting.
            onBackClick = if (working.value) null else onBackClick,
        ) { paddingValues ->
            val loaded = entries.value
            // Loading and aborting share the spinner. The early return skips the list and the
            // buttons.
            if (loaded == null || working.value) {
                LoadingScreen(Modifier.padding(paddingValues))
                return@GlobalScaffold
            }
            // Only entries with a transaction id get rows; unprocessable and unresolved links are
            // just counted.
            val own = loaded.filter { it.transactionId != null }
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                contextText(destination)?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // With no own transactions, the single button still reports, with each link as
                // FAILED or NOT_OWN.
                if (own.isEmpty()) {
                    Text(stringResource(R.string.compose_abort_not_own))
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { closeWithoutAbort() },
                    ) {
                        Text(stringResource(R.string.compose_abort_ok))
                    }
                } else {
                    own.forEach { entry ->
                        AbortEntryRow(entry)
                    }
                    // For example, 5 links of which 3 are own give notOwn = 2.
                    val notOwn = loaded.size - own.size
                    if (notOwn > 0) {
                        Text(
                            stringResource(R.string.compose_abort_some_not_own, notOwn),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Text(
                        stringResource(R.string.compose_abort_settled_info),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { confirm() },
                    ) {
                        Text(stringResource(R.string.compose_abort_confirm))
                    }
                    OutlinedButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { closeWithoutAbort() },
                    ) {
                        Text(stringResource(R.string.compose_abort_cancel))
                    }
                }
            }
        }
    }
}

/**
 * Own entries always carry amountText from loading, so the unknown-amount string shows only for an
 * entry built without one.
 */
@Composable
private fun AbortEntryRow(entry: AbortEntry) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            entry.amountText ?: stringResource(R.string.compose_abort_amount_unknown),
            style = MaterialTheme.typography.titleMedium,
        )
        entry.summary?.let {
            Text(
                it,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Aborting and SuspendedAborting are labelled the same as Aborted. States not listed here
        // show no state line.
        val stateResource = when (entry.majorState) {
            TransactionMajorState.Done -> R.string.compose_abort_state_done
            TransactionMajorState.Expired -> R.string.compose_abort_state_expired
            TransactionMajorState.Aborted,
            TransactionMajorState.Aborting,
            TransactionMajorState.SuspendedAborting ->
                R.string.compose_abort_state_aborted
            else -> null
        }
        if (stateResource != null) {
            Text(
                stringResource(stateResource),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Aborts the transaction behind [entry] unless the link is not processable,
 * not bound to an own transaction or already settled, and returns the outcome.
 */
private suspend fun abortOne(
    transactionManager: TransactionManager,
    entry: AbortEntry,
): AbortOutcome {
    // The checks run in this order: unprocessable gives FAILED, a missing id gives NOT_OWN, and
    // only then is the settled state checked.
    if (!entry.processable) return AbortOutcome.FAILED
    val transactionId = entry.transactionId ?: return AbortOutcome.NOT_OWN
    // A settled transaction is not sent to the wallet; its loaded state alone decides the outcome.
    if (ComposeAbortRequest.isSettled(entry.majorState)) {
        return ComposeAbortRequest.outcome(entry.majorState, null)
    }
    // A null error means the wallet accepted the abort.
    val abortedByWallet = transactionManager.abortTransactionAwait(transactionId) == null
    if (abortedByWallet) return AbortOutcome.ABORTED
    // The abort failed: classify by the transaction's current state, if it can be read.
    val majorStateAtAbort = transactionManager.getTransactionById(transactionId)
        ?.txState?.major ?: entry.majorState
    return ComposeAbortRequest.outcome(majorStateAtAbort, false)
}

/**
 * Sends the per-link results back to the caller, at most once per screen.
 */
private fun fireReturn(
    context: Context,
    destination: WalletDestination.ComposeAbort,
    fired: MutableState<Boolean>,
    results: List<Pair<String, AbortOutcome>>,
) {
    // fired is set before sending, so any later call returns early even if this send throws.
    if (fired.value) return
    fired.value = true
    ReturnIntentSender.fireAbort(
        context = context,
        returnUri = destination.returnUri,
        correlationId = destination.correlationId,
        results = results,
    )
}

/**
 * Results for leaving without aborting: unprocessable links are FAILED, links
 * without an own transaction NOT_OWN, the rest DECLINED. Before the entries
 * are loaded every link is DECLINED.
 */
private fun resultsWithoutAbort(
    uris: List<String>,
    entries: MutableState<List<AbortEntry>?>,
): List<Pair<String, AbortOutcome>> =
    entries.value?.map { entry ->
        entry.uri to when {
            // Unprocessable is checked before ownership, matching the order abortOne uses.
            !entry.processable -> AbortOutcome.FAILED
            entry.transactionId == null -> AbortOutcome.NOT_OWN
            else -> AbortOutcome.DECLINED
        }
    } ?: uris.map { it to AbortOutcome.DECLINED }

@Composable
private fun contextText(destination: WalletDestination.ComposeAbort): String? {
    val parts = mutableListOf<String>()
    // Reasons other than "menu" and "delete" add no sentence.
    when (destination.reason) {
        "menu" -> parts.add(stringResource(R.string.compose_abort_reason_menu))
        "delete" -> parts.add(stringResource(R.string.compose_abort_reason_delete))
    }
    // The hint is shown only if sanitizeHint returns non-null, worded for a group or a chat
    // according to isGroup.
    ComposeAbortRequest.sanitizeHint(destination.recipientHint)?.let { hint ->
        parts.add(
            if (destination.isGroup) stringResource(R.string.compose_abort_group_hint, hint)
            else stringResource(R.string.compose_abort_chat_hint, hint),
        )
    }
    // With no parts the result is null, and the screen then shows no context line.
    return parts.takeIf { it.isNotEmpty() }?.joinToString(" ")
}

/** Re-runs [ComposeAbortScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun composeAbortScreenRecompose(
    model: MainViewModel,
    destination: WalletDestination.ComposeAbort,
    onBackClick: Function0<*>,
    navController: NavController,
    flags: Int,
    composer: Composer,
    changed: Int,
): Any? {
    // onBackClick arrives untyped and is cast back to a no-argument function before the screen is
    // called again.
    composer.recompose(flags) { ComposeAbortScreen(model, destination, onBackClick as () -> Unit, navController) }
    return Unit
}
