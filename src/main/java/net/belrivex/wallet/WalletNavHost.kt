/*
 * Builds the app's navigation graph on Navigation Compose, using the serializable
 * WalletDestination types as routes. WalletNavHost creates two shared callbacks, onNavigate and
 * onBack, remembered per NavHostController. It also registers a listener that hides the keyboard
 * on every screen change, then hands everything to a graph builder object. buildWalletNavGraph
 * registers each destination type with a content object chosen by an id. The per-destination
 * functions below cast the untyped callbacks back to their real types, decode the route's
 * arguments with toRoute and compose one screen.
 */
package net.belrivex.wallet

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.link.ComposeRefundScreen
import net.belrivex.wallet.link.ComposeSendScreen
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.NewMainScreen
import net.belrivex.wallet.contacts.AliasRegistrationScreen
import net.belrivex.wallet.contacts.ContactsScreen
import net.belrivex.wallet.donau.DonauStatementScreen
import net.belrivex.wallet.exchanges.ExchangesScreen
import net.belrivex.wallet.mailbox.MailboxScreen
import net.belrivex.wallet.payment.PayTemplateScreen
import net.belrivex.wallet.settings.PerformanceStatsScreen
import net.belrivex.wallet.settings.SettingsScreen
import net.belrivex.wallet.payment.PromptPaymentScreen
import net.belrivex.wallet.peer.IncomingPeerScreen
import net.belrivex.wallet.peer.OutgoingPullScreen
import net.belrivex.wallet.peer.OutgoingPushScreen
import net.belrivex.wallet.accounts.BankAccountsScreen
import net.belrivex.wallet.transfer.TransferDetailsScreen
import net.belrivex.wallet.transactions.TransactionsScreen
import net.belrivex.wallet.scan.ScanQrScreenFourValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenFourValueContents
import net.belrivex.wallet.compose.GlobalScaffold
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box

/**
 * Content type of a composable destination. The screen body runs inside the animation scope and
 * receives the back stack entry that carries the route's arguments.
 */
private typealias Destination = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/**
 * At runtime an extension lambda type like this is a one-argument function, with the receiver as
 * that argument. That is why a StatelessLambdas object can be cast to it and receives the
 * transition scope as its p0.
 */
private typealias Transition<T> = AnimatedContentTransitionScope<NavBackStackEntry>.() -> T

/**
 * The app's navigation graph. [onShowError] shows a wallet error, [onOpenUri] opens a payment
 * link.
 */
@Composable
fun WalletNavHost(
    navController: NavHostController,
    model: MainViewModel,
    modifier: Modifier = Modifier,
    onShowError: (BelrivexErrorInfo) -> Unit,
    onOpenUri: (String) -> Unit = StatelessLambdas(12) as (String) -> Unit,
) {
    // Keyed by navController, so screens get the same lambda across recompositions until the
    // controller changes. With closeOverlays false, the route is simply pushed on top of the back
    // stack. With true, the navigation also gets an options builder made from navController.
    val onNavigate = remember(navController) {
        { dest: WalletDestination, closeOverlays: Boolean ->
            if (closeOverlays) navController.navigate(dest, NavOptionsAndErrorCallbacks(navController, 0) as NavOptionsBuilder.() -> Unit)
            else navController.navigate(dest)
        }
    }
    // All three are read from composition locals on each composition. keyboard can be null, and
    // the check below handles that case.
    val context = LocalContext.current
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // popBackStack returns false when nothing is left to pop, that is, when only the start
    // destination remains; back is then handed to a close action built from context. Because this
    // remember is keyed only by navController, the captured context is the one current when the
    // lambda was created. The trailing Unit makes the lambda's result Unit whatever the if
    // evaluates to.
    val onBack = remember(navController) { { if (!navController.popBackStack()) NavHostCloseActions(context, 0)(); Unit } }
    // Without a keyboard controller, no effect and no listener is set up at all. The effect is
    // keyed by navController, so a new controller disposes the old effect and runs it again for
    // the new one.
    if (keyboard != null) {
        DisposableEffect(navController) { KeyboardEffectAndRefundCallbacks(navController, keyboard, focusManager, 0)(this) as DisposableEffectResult }
    }
    // Main is the start destination, so it sits at the bottom of the back stack and onBack cannot
    // pop it. The four host-wide transitions come from StatelessLambdas ids 0 to 3, which run
    // defaultEnterTransition, defaultExitTransition, defaultPopEnterTransition and
    // defaultPopExitTransition. Destinations that pass their own transitions in the graph use
    // those instead.
    @Suppress("UNCHECKED_CAST")
    NavHost(
        navController,
        startDestination = WalletDestination.Main,
        modifier = modifier,
        enterTransition = StatelessLambdas(0) as Transition<EnterTransition>,
        exitTransition = StatelessLambdas(1) as Transition<ExitTransition>,
        popEnterTransition = StatelessLambdas(2) as Transition<EnterTransition>,
        popExitTransition = StatelessLambdas(3) as Transition<ExitTransition>,
        builder = NavGraphAndBalanceListBuilders(model, onNavigate, onShowError, onOpenUri, onBack, navController, 0)
            as NavGraphBuilder.() -> Unit,
    )
}

/** Re-runs [WalletNavHost] with the same arguments: its restart lambda. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostRecompose(
    navController: NavHostController,
    model: MainViewModel,
    modifier: Modifier,
    onShowError: Function1<*, *>,
    onOpenUri: Function1<*, *>,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any? {
    // These casts are unchecked because of type erasure. A callback of the wrong type is not
    // caught here; it fails only when WalletNavHost or a screen calls it.
    composer.recompose(changedFlags) {
        WalletNavHost(navController, model, modifier, onShowError as (BelrivexErrorInfo) -> Unit, onOpenUri as (String) -> Unit)
    }
    return Unit
}

/** Back from the first screen closes the app. */
fun closeApp(context: Context): Any? {
    (context as? Activity)?.finish()
    return Unit
}

/** While the host is shown, each change of screen hides the keyboard and clears the focus. */
fun hideKeyboardOnNavigation(
    navController: NavHostController,
    keyboardController: SoftwareKeyboardController,
    focusManager: FocusManager,
    scope: DisposableEffectScope,
): Any? {
    // The listener ignores which controller, destination and arguments it is called with. Every
    // change, forward or back, hides the keyboard and clears focus.
    val listener = NavController.OnDestinationChangedListener { _, _, _ ->
        keyboardController.hide()
        focusManager.clearFocus()
    }
    // NavController calls a newly added listener at once if a destination is already current, so
    // the keyboard is also hidden when the effect starts.
    navController.addOnDestinationChangedListener(listener)
    // The dispose step removes this same listener instance, which is why the instance is kept in a
    // local. It runs when the effect leaves the composition or is restarted for a new controller.
    return scope.onDispose { navController.removeOnDestinationChangedListener(listener) }
}

/** Error callbacks of the destinations: each shows the error through the host's [onShowError]. */
fun forwardComposeRefundError(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
/**
 * Like forwardComposeRefundError, each of these passes the error unchanged to onShowError and
 * returns whatever onShowError returns.
 */
fun forwardComposeSendError(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
fun forwardAddBankAccountError(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
fun forwardAliasRegistrationError(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
fun forwardError4(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
fun forwardError5(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
fun forwardError6(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)
fun forwardError7(onShowError: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = onShowError(error)

/** The graph: each destination's body is one of the app's dispatchers. */
@Suppress("UNCHECKED_CAST")
fun buildWalletNavGraph(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onShowError: Function1<*, *>,
    onOpenUri: Function1<*, *>,
    onBack: Function0<*>,
    navController: NavHostController,
    builder: NavGraphBuilder,
): Any? {
    // Main is the only destination built from MainDestinationAndFormCallbacks, and the only one
    // given onOpenUri.
    builder.composable<WalletDestination.Main>(content = MainDestinationAndFormCallbacks(model, onNavigate, onShowError, onOpenUri, 0) as Destination)
    // Factory for destinations that receive both onNavigate and onBack; the id picks the body.
    // Across the registrations below, each id from 0 to 16 is used exactly once.
    val navigatingDestination = { id: Int -> WalletNavHostDestinations(model, onNavigate, onBack, id) as Destination }
    // Factory for destinations that receive onBack but not onNavigate. Across the registrations
    // below, each id from 0 to 5 is used exactly once.
    val backOnlyDestination = { id: Int -> BackOnlyDestinations(model, onBack, id) as Destination }
    // Links and the scanner get their own enter and exit animations, StatelessLambdas ids 8 to 11,
    // which run the handleUri and scanQr transitions. Their pop transitions are not overridden
    // here.
    builder.composable<WalletDestination.HandleUri>(
        enterTransition = StatelessLambdas(8) as Transition<EnterTransition>,
        exitTransition = StatelessLambdas(9) as Transition<ExitTransition>,
        content = navigatingDestination(0),
    )
    builder.composable<WalletDestination.ScanQr>(
        enterTransition = StatelessLambdas(10) as Transition<EnterTransition>,
        exitTransition = StatelessLambdas(11) as Transition<ExitTransition>,
        content = navigatingDestination(1),
    )
    builder.composable<WalletDestination.Transactions>(content = navigatingDestination(2))
    builder.composable<WalletDestination.TransactionDetail>(content = navigatingDestination(3))
    builder.composable<WalletDestination.OutgoingPush>(content = navigatingDestination(4))
    builder.composable<WalletDestination.OutgoingPull>(content = navigatingDestination(5))
    builder.composable<WalletDestination.IncomingPushCredit>(content = backOnlyDestination(1))
    builder.composable<WalletDestination.IncomingPullDebit>(content = backOnlyDestination(2))
    // Messenger send requests override all four transitions with StatelessLambdas ids 4 to 7, the
    // messengerRequest transitions. The body also receives navController and a
    // NavHostErrorCallbacks that wraps the host's onShowError with id 1.
    builder.composable<WalletDestination.ComposeSend>(
        enterTransition = StatelessLambdas(4) as Transition<EnterTransition>,
        exitTransition = StatelessLambdas(5) as Transition<ExitTransition>,
        popEnterTransition = StatelessLambdas(6) as Transition<EnterTransition>,
        popExitTransition = StatelessLambdas(7) as Transition<ExitTransition>,
        content = MessengerDestinationsAndTokenPages(model, onNavigate, onBack, NavHostErrorCallbacks(onShowError as (Any?) -> Any?, 1), navController, 1) as Destination,
    )
    // Uses the same content class as ComposeSend, but with id 0 and an error wrapper with id 0,
    // and keeps the host-wide default transitions.
    builder.composable<WalletDestination.ComposeRefund>(
        content = MessengerDestinationsAndTokenPages(model, onNavigate, onBack, NavHostErrorCallbacks(onShowError as (Any?) -> Any?, 0), navController, 0) as Destination,
    )
    builder.composable<WalletDestination.Settings>(content = navigatingDestination(16))
    builder.composable<WalletDestination.Exchanges>(content = navigatingDestination(13))
    builder.composable<WalletDestination.Contacts>(content = navigatingDestination(14))
    builder.composable<WalletDestination.Mailbox>(content = navigatingDestination(15))
    // Alias registration and the bank account form receive onShowError only through a
    // NavHostErrorCallbacks wrapper, with ids 3 and 2. ComposeAbort gets navController in a
    // callback position instead.
    builder.composable<WalletDestination.AliasRegistration>(
        content = WalletNavHostDestinationsWithExtra(model, onBack, NavHostErrorCallbacks(onShowError as (Any?) -> Any?, 3), 1) as Destination,
    )
    builder.composable<WalletDestination.DonauStatement>(content = backOnlyDestination(4))
    builder.composable<WalletDestination.PerformanceStats>(content = backOnlyDestination(5))
    builder.composable<WalletDestination.PromptPayment>(content = navigatingDestination(11))
    builder.composable<WalletDestination.PayTemplate>(content = navigatingDestination(12))
    builder.composable<WalletDestination.PromptWithdraw>(content = navigatingDestination(7))
    builder.composable<WalletDestination.Deposit>(content = navigatingDestination(8))
    builder.composable<WalletDestination.PayToUri>(content = navigatingDestination(9))
    builder.composable<WalletDestination.ExchangeShopping>(content = backOnlyDestination(3))
    builder.composable<WalletDestination.BankAccounts>(content = navigatingDestination(10))
    builder.composable<WalletDestination.TransferDetails>(content = backOnlyDestination(0))
    builder.composable<WalletDestination.AddBankAccount>(
        content = WalletNavHostDestinationsWithExtra(model, NavHostErrorCallbacks(onShowError as (Any?) -> Any?, 2), onBack) as Destination,
    )
    builder.composable<WalletDestination.Tokens>(content = navigatingDestination(6))
    builder.composable<WalletDestination.ComposeAbort>(content = WalletNavHostDestinationsWithExtra(model, onBack, navController, 2) as Destination)
    return Unit
}

/** The main destination. */
@Suppress("UNCHECKED_CAST")
fun mainDestination(
    model: MainViewModel,
    onNavigate: (Any?, Any?) -> Any?,
    onShowError: (Any?) -> Any?,
    onOpenUri: (Any?) -> Any?,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // Each destination function follows the same pattern: it casts the untyped callbacks back to
    // the screen's parameter types and composes inside composer.compose(changed). Erasure leaves
    // these casts unchecked, so a mismatch fails only when the screen calls the callback.
    composer.compose(changed) {
        NewMainScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onShowError as (BelrivexErrorInfo) -> Unit)
    }
    return Unit
}

/** The destination that opens a link. */
@Suppress("UNCHECKED_CAST")
fun handleUriDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        // toRoute decodes the entry's arguments into the route class. With no explicit type
        // argument, the class is inferred from HandleUriScreen's parameter type.
        HandleUriScreen(model, entry.toRoute(), onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** The destination that scans or takes links. */
@Suppress("UNCHECKED_CAST")
fun scanQrDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // Only the tab of the ScanQr route is passed on, with trailing numbers 0 and 0. Other
    // destinations reuse ScanQrScreenFourValueRecomposeLambdas with other trailing numbers and
    // other values in each slot.
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.ScanQr>().tab, onNavigate, onBack, 0, 0) as @Composable () -> Unit)()
    }
    return Unit
}

/** The way to the other screens. */
@Suppress("UNCHECKED_CAST")
fun settingsDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // Screens that navigate take onNavigate as (WalletDestination, Boolean). The Boolean is the
    // closeOverlays flag of the host's onNavigate, so true resets the stack to Main before pushing
    // the new route.
    composer.compose(changed) { SettingsScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The exchanges. */
@Suppress("UNCHECKED_CAST")
fun exchangesDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { ExchangesScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The contacts. */
@Suppress("UNCHECKED_CAST")
fun contactsDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { ContactsScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The mailbox. */
@Suppress("UNCHECKED_CAST")
fun mailboxDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { MailboxScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The alias registration. */
@Suppress("UNCHECKED_CAST")
fun aliasRegistrationDestination(
    model: MainViewModel,
    onBack: () -> Any?,
    onShowError: (Any?) -> Any?,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { AliasRegistrationScreen(model, onBack as () -> Unit) }
    return Unit
}

/** The donation statement. */
@Suppress("UNCHECKED_CAST")
fun donauStatementDestination(model: MainViewModel, onBack: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { DonauStatementScreen(model, entry.toRoute<WalletDestination.DonauStatement>().year, onBack as () -> Unit) }
    return Unit
}

/** The core's performance. */
@Suppress("UNCHECKED_CAST")
fun performanceStatsDestination(model: MainViewModel, onBack: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    // PerformanceStats is an object route with no arguments, so the entry is never decoded here.
    composer.compose(changed) { PerformanceStatsScreen(model, onBack as () -> Unit) }
    return Unit
}

/** A merchant's order. */
@Suppress("UNCHECKED_CAST")
fun promptPaymentDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        PromptPaymentScreen(model, entry.toRoute<WalletDestination.PromptPayment>().uri, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** A merchant's template. */
@Suppress("UNCHECKED_CAST")
fun payTemplateDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        PayTemplateScreen(model, entry.toRoute<WalletDestination.PayTemplate>().uri, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** The manual withdrawal. */
@Suppress("UNCHECKED_CAST")
fun promptWithdrawDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // The whole PromptWithdraw route, including its nullable currency, is passed rather than a
    // single field, with trailing number 17.
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.PromptWithdraw>(), onNavigate, onBack, 0, 17) as @Composable () -> Unit)() }
    return Unit
}

/** A deposit to a bank account. */
@Suppress("UNCHECKED_CAST")
fun depositDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // Both Deposit and PayToUri end up in this call with trailing number 8; see
    // payToUriDestination.
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.Deposit>(), onNavigate, onBack, 0, 8) as @Composable () -> Unit)() }
    return Unit
}

/** A payto:// link: the deposit to the account it names. */
@Suppress("UNCHECKED_CAST")
fun payToUriDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // A payto link becomes a Deposit route holding the same URI string, so it is shown by the same
    // body as depositDestination. This Deposit is built on each call and never pushed; the back
    // stack keeps the PayToUri route.
    val deposit = WalletDestination.Deposit(entry.toRoute<WalletDestination.PayToUri>().uri)
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(model, deposit, onNavigate, onBack, 0, 8) as @Composable () -> Unit)() }
    return Unit
}

/** The exchanges that offer the currency of a balance, with that balance. */
fun exchangeShoppingDestination(model: MainViewModel, onBack: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    // The currency is decoded once per call, outside the composable block.
    val currency = entry.toRoute<WalletDestination.ExchangeShopping>().currency
    composer.compose(changed) {
        // The list stays empty until the balances LiveData delivers a value. Until then the
        // scaffold shows its title and back button with no content.
        val balances by model.balanceManager.balances.observeAsState(emptyList())
        // The body uses the first balance whose scope currency equals the route's currency. With
        // balances in two scopes of the same currency, only the first in list order is shown. When
        // none matches, the lambda returns early and the body stays empty.
        GlobalScaffold(model = model, title = { Text(stringResource(R.string.exchanges_title)) }, onBackClick = { onBack() }) { padding ->
            val item = balances.find { it.scopeInfo.currency == currency } ?: return@GlobalScaffold
            // The matching balance's scopeInfo and the balance itself are both handed to the
            // contents, with id 6.
            Box(Modifier.padding(padding)) { (ScanQrScreenFourValueContents(model, onBack, item.scopeInfo, item, 6) as @Composable () -> Unit)() }
        }
    }
    return Unit
}

/** The known bank accounts. */
@Suppress("UNCHECKED_CAST")
fun bankAccountsDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { BankAccountsScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The bank transfer of a manual withdrawal. */
@Suppress("UNCHECKED_CAST")
fun transferDetailsDestination(model: MainViewModel, onBack: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // Only the transaction id is passed, and no onNavigate, in line with this destination's
        // registration through backOnlyDestination.
        TransferDetailsScreen(model, entry.toRoute<WalletDestination.TransferDetails>().transactionId, onBack as () -> Unit)
    }
    return Unit
}

/** A new bank account. */
@Suppress("UNCHECKED_CAST")
fun addBankAccountDestination(
    model: MainViewModel,
    onBack: () -> Any?,
    onShowError: (Any?) -> Any?,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // Here the slots after model hold the currency, onBack and onShowError. The navigating
    // destinations instead hold a route value, onNavigate and onBack in those slots.
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.AddBankAccount>().currency, onBack, onShowError, 0, 6) as @Composable () -> Unit)()
    }
    return Unit
}

/** The tokens list. */
@Suppress("UNCHECKED_CAST")
fun tokensDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // Only the mode is passed, with trailing number 14. A Tokens route pushed without a mode
    // carries DISCOUNTS.
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.Tokens>().mode, onNavigate, onBack, 0, 14) as @Composable () -> Unit)()
    }
    return Unit
}

/** The transaction list. */
@Suppress("UNCHECKED_CAST")
fun transactionsDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { TransactionsScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** One transaction. */
@Suppress("UNCHECKED_CAST")
fun transactionDetailDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // The whole TransactionDetail route is passed, with trailing number 15.
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.TransactionDetail>(), onNavigate, onBack, 0, 15) as @Composable () -> Unit)()
    }
    return Unit
}

/** The form that sends money. */
@Suppress("UNCHECKED_CAST")
fun outgoingPushDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { OutgoingPushScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The form that asks for money. */
@Suppress("UNCHECKED_CAST")
fun outgoingPullDestination(
    model: MainViewModel,
    onNavigate: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { OutgoingPullScreen(model, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The destination that accepts a push payment. */
@Suppress("UNCHECKED_CAST")
fun incomingPushCreditDestination(model: MainViewModel, onBack: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // IncomingPeerScreen serves both incoming kinds. Only the route type the uri is read from
        // and the boolean differ: true here, false for pull debits.
        IncomingPeerScreen(model, entry.toRoute<WalletDestination.IncomingPushCredit>().uri, true, onBack as () -> Unit)
    }
    return Unit
}

/** The destination that pays a pull request. */
@Suppress("UNCHECKED_CAST")
fun incomingPullDebitDestination(model: MainViewModel, onBack: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        IncomingPeerScreen(model, entry.toRoute<WalletDestination.IncomingPullDebit>().uri, false, onBack as () -> Unit)
    }
    return Unit
}

/** The destination of a messenger's refund request. */
@Suppress("UNCHECKED_CAST")
fun composeRefundDestination(
    model: MainViewModel,
    onNavigate: (Any?, Any?) -> Any?,
    onBack: () -> Any?,
    onShowError: (Any?) -> Any?,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        // ComposeRefundScreen receives onNavigate and navController in addition to the error
        // callback.
        ComposeRefundScreen(
            model, entry.toRoute(), onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit,
            onShowError as (BelrivexErrorInfo) -> Unit, navController,
        )
    }
    return Unit
}

/** The destination of a messenger's send request. */
@Suppress("UNCHECKED_CAST")
fun composeSendDestination(
    model: MainViewModel,
    onNavigate: (Any?, Any?) -> Any?,
    onBack: () -> Any?,
    onShowError: (Any?) -> Any?,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        ComposeSendScreen(model, entry.toRoute(), onBack as () -> Unit, onShowError as (BelrivexErrorInfo) -> Unit, navController)
    }
    return Unit
}

/** The destination of a messenger's abort request. */
@Suppress("UNCHECKED_CAST")
fun composeAbortDestination(
    model: MainViewModel,
    onBack: () -> Any?,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    // The abort route is passed whole, with onBack and navController in the callback slots and
    // trailing number 10.
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.ComposeAbort>(), onBack, navController, 0, 10) as @Composable () -> Unit)()
    }
    return Unit
}

/** Navigation that closes overlays: back to the start, without stacking the same screen twice. */
fun closeOverlaysNavOptions(navController: NavHostController, builder: NavOptionsBuilder): Any? {
    // popUpTo without inclusive removes everything above the start destination and keeps the start
    // entry itself. launchSingleTop then reuses the target if it would land on an identical top
    // entry. For example, the stack Main, Transactions, TransactionDetail becomes Main, Settings
    // when navigating to Settings. Navigating to Main this way leaves just Main, not Main twice.
    builder.popUpTo(navController.graph.startDestinationId)
    builder.launchSingleTop = true
    return Unit
}

/** Keeps [error] in [state], which shows it. */
@Suppress("UNCHECKED_CAST")
fun storeError(state: MutableState<*>, error: BelrivexErrorInfo): Any? {
    (state as MutableState<BelrivexErrorInfo?>).value = error
    // The write replaces any earlier error, so only the latest one is kept, and composables
    // reading this state recompose. The cast is unchecked, so a state of another type is not
    // caught at the write.
    return Unit
}
