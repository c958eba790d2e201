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

private typealias Destination = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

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
    onOpenUri: (String) -> Unit = WalletNavHostLambda15(12) as (String) -> Unit,
) {
    val onNavigate = remember(navController) {
        { dest: WalletDestination, closeOverlays: Boolean ->
            if (closeOverlays) navController.navigate(dest, WalletNavHostLambda68(navController, 0) as NavOptionsBuilder.() -> Unit)
            else navController.navigate(dest)
        }
    }
    val context = LocalContext.current
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val onBack = remember(navController) { { if (!navController.popBackStack()) WalletNavHostLambda57(context, 0)(); Unit } }
    if (keyboard != null) {
        DisposableEffect(navController) { WalletNavHostLambda58(navController, keyboard, focusManager, 0)(this) as DisposableEffectResult }
    }
    @Suppress("UNCHECKED_CAST")
    NavHost(
        navController,
        startDestination = WalletDestination.Main,
        modifier = modifier,
        enterTransition = WalletNavHostLambda15(0) as Transition<EnterTransition>,
        exitTransition = WalletNavHostLambda15(1) as Transition<ExitTransition>,
        popEnterTransition = WalletNavHostLambda15(2) as Transition<EnterTransition>,
        popExitTransition = WalletNavHostLambda15(3) as Transition<ExitTransition>,
        builder = WalletNavHostLambda63(model, onNavigate, onShowError, onOpenUri, onBack, navController, 0)
            as NavGraphBuilder.() -> Unit,
    )
}

/** Re-runs [WalletNavHost] with the same arguments: its restart lambda. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_Ik1yGuCb0puHUxLaPvuWl7mZnV0(
    navController: NavHostController,
    model: MainViewModel,
    modifier: Modifier,
    f1a: Function1<*, *>,
    f1b: Function1<*, *>,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any? {
    composer.recompose(changedFlags) {
        WalletNavHost(navController, model, modifier, f1a as (BelrivexErrorInfo) -> Unit, f1b as (String) -> Unit)
    }
    return Unit
}

/** Back from the first screen closes the app. */
fun walletNavHostLambda34(context: Context): Any? {
    (context as? Activity)?.finish()
    return Unit
}

/** While the host is shown, each change of screen hides the keyboard and clears the focus. */
fun walletNavHostLambda35(
    navController: NavHostController,
    keyboardController: SoftwareKeyboardController,
    focusManager: FocusManager,
    scope: DisposableEffectScope,
): Any? {
    val listener = NavController.OnDestinationChangedListener { _, _, _ ->
        keyboardController.hide()
        focusManager.clearFocus()
    }
    navController.addOnDestinationChangedListener(listener)
    return scope.onDispose { navController.removeOnDestinationChangedListener(listener) }
}

/** Error callbacks of the destinations: each shows the error through the host's [function]. */
fun walletNavHostLambda1(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda2(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda3(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda4(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda5(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda6(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda7(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)
fun walletNavHostLambda8(function: (Any?) -> Any?, error: BelrivexErrorInfo): Any? = function(error)

/** The graph: each destination's body is one of the app's dispatchers. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_cuiOWi9wcx7NWSjKx_rI0lW_g1k(
    model: MainViewModel,
    f2: Function2<*, *, *>,
    f1a: Function1<*, *>,
    f1b: Function1<*, *>,
    f0: Function0<*>,
    navController: NavHostController,
    builder: NavGraphBuilder,
): Any? {
    builder.composable<WalletDestination.Main>(content = WalletNavHostLambda6(model, f2, f1a, f1b, 0) as Destination)
    val body = { id: Int -> WalletNavHostLambda7(model, f2, f0, id) as Destination }
    val simple = { id: Int -> WalletNavHostLambda33(model, f0 as () -> Any?, id) as Destination }
    builder.composable<WalletDestination.HandleUri>(
        enterTransition = WalletNavHostLambda15(8) as Transition<EnterTransition>,
        exitTransition = WalletNavHostLambda15(9) as Transition<ExitTransition>,
        content = body(0),
    )
    builder.composable<WalletDestination.ScanQr>(
        enterTransition = WalletNavHostLambda15(10) as Transition<EnterTransition>,
        exitTransition = WalletNavHostLambda15(11) as Transition<ExitTransition>,
        content = body(1),
    )
    builder.composable<WalletDestination.Transactions>(content = body(2))
    builder.composable<WalletDestination.TransactionDetail>(content = body(3))
    builder.composable<WalletDestination.OutgoingPush>(content = body(4))
    builder.composable<WalletDestination.OutgoingPull>(content = body(5))
    builder.composable<WalletDestination.IncomingPushCredit>(content = simple(1))
    builder.composable<WalletDestination.IncomingPullDebit>(content = simple(2))
    builder.composable<WalletDestination.ComposeSend>(
        enterTransition = WalletNavHostLambda15(4) as Transition<EnterTransition>,
        exitTransition = WalletNavHostLambda15(5) as Transition<ExitTransition>,
        popEnterTransition = WalletNavHostLambda15(6) as Transition<EnterTransition>,
        popExitTransition = WalletNavHostLambda15(7) as Transition<ExitTransition>,
        content = WalletNavHostLambda14(model, f2, f0, WalletNavHostLambda1(f1a as (Any?) -> Any?, 1), navController, 1) as Destination,
    )
    builder.composable<WalletDestination.ComposeRefund>(
        content = WalletNavHostLambda14(model, f2, f0, WalletNavHostLambda1(f1a as (Any?) -> Any?, 0), navController, 0) as Destination,
    )
    builder.composable<WalletDestination.Settings>(content = body(16))
    builder.composable<WalletDestination.Exchanges>(content = body(13))
    builder.composable<WalletDestination.Contacts>(content = body(14))
    builder.composable<WalletDestination.Mailbox>(content = body(15))
    builder.composable<WalletDestination.AliasRegistration>(
        content = WalletNavHostLambda32(model, f0 as () -> Any?, WalletNavHostLambda1(f1a as (Any?) -> Any?, 3), 1) as Destination,
    )
    builder.composable<WalletDestination.DonauStatement>(content = simple(4))
    builder.composable<WalletDestination.PerformanceStats>(content = simple(5))
    builder.composable<WalletDestination.PromptPayment>(content = body(11))
    builder.composable<WalletDestination.PayTemplate>(content = body(12))
    builder.composable<WalletDestination.PromptWithdraw>(content = body(7))
    builder.composable<WalletDestination.Deposit>(content = body(8))
    builder.composable<WalletDestination.PayToUri>(content = body(9))
    builder.composable<WalletDestination.ExchangeShopping>(content = simple(3))
    builder.composable<WalletDestination.BankAccounts>(content = body(10))
    builder.composable<WalletDestination.TransferDetails>(content = simple(0))
    builder.composable<WalletDestination.AddBankAccount>(
        content = WalletNavHostLambda32(model, WalletNavHostLambda1(f1a as (Any?) -> Any?, 2) as (Any?) -> Any?, f0 as () -> Any?) as Destination,
    )
    builder.composable<WalletDestination.Tokens>(content = body(6))
    builder.composable<WalletDestination.ComposeAbort>(content = WalletNavHostLambda32(model, f0 as () -> Any?, navController, 2) as Destination)
    return Unit
}

/** The main destination. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda36(
    model: MainViewModel,
    function2: (Any?, Any?) -> Any?,
    function1a: (Any?) -> Any?,
    function1b: (Any?) -> Any?,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        NewMainScreen(model, function2 as (WalletDestination, Boolean) -> Unit, function1a as (BelrivexErrorInfo) -> Unit)
    }
    return Unit
}

/** The destination that opens a link. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_ADSb_nCbM9jIuXqYTxOhfS5VXHo(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        HandleUriScreen(model, entry.toRoute(), content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** The destination that scans or takes links. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_aSfzpG0Znrb_XSQgymLrnEC0nqM(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.ScanQr>().tab, content, onBack, 0, 0) as @Composable () -> Unit)()
    }
    return Unit
}

/** The way to the other screens. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_B9_7ctT7szk2I7MBuPyD7wqYdLY(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { SettingsScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The exchanges. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_CGPXg9odSoP4KMwJgAlLmynVTvE(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { ExchangesScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The contacts. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_y42cXoqZ50bsIdOcZdPIgfwzMU0(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { ContactsScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The mailbox. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_exIl6JvtyKzKtLkS1UPEVEuxTng(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { MailboxScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The alias registration. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda26(
    model: MainViewModel,
    function0: () -> Any?,
    function1: (Any?) -> Any?,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { AliasRegistrationScreen(model, function0 as () -> Unit) }
    return Unit
}

/** The donation statement. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda32(model: MainViewModel, function: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { DonauStatementScreen(model, entry.toRoute<WalletDestination.DonauStatement>().year, function as () -> Unit) }
    return Unit
}

/** The core's performance. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda33(model: MainViewModel, function: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { PerformanceStatsScreen(model, function as () -> Unit) }
    return Unit
}

/** A merchant's order. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_ckmAneqA_hfZlKBbOTHU8T0RRsE(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        PromptPaymentScreen(model, entry.toRoute<WalletDestination.PromptPayment>().uri, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** A merchant's template. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_ABEelwIag31qTapnap6M2Rr8P8M(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        PayTemplateScreen(model, entry.toRoute<WalletDestination.PayTemplate>().uri, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** The manual withdrawal. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_CJyyjrHAby6G8oALQ1iwrghWDis(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.PromptWithdraw>(), content, onBack, 0, 17) as @Composable () -> Unit)() }
    return Unit
}

/** A deposit to a bank account. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_ajY8TTcErIStn5LxykSQ1xSOFiI(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.Deposit>(), content, onBack, 0, 8) as @Composable () -> Unit)() }
    return Unit
}

/** A payto:// link: the deposit to the account it names. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_MbsQJZr1bZCcU1__DabS9fhwGMw(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    val deposit = WalletDestination.Deposit(entry.toRoute<WalletDestination.PayToUri>().uri)
    composer.compose(changed) { (ScanQrScreenFourValueRecomposeLambdas(model, deposit, content, onBack, 0, 8) as @Composable () -> Unit)() }
    return Unit
}

/** The exchanges that offer the currency of a balance, with that balance. */
fun walletNavHostLambda31(model: MainViewModel, function: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    val currency = entry.toRoute<WalletDestination.ExchangeShopping>().currency
    composer.compose(changed) {
        val balances by model.balanceManager.balances.observeAsState(emptyList())
        GlobalScaffold(model = model, title = { Text(stringResource(R.string.exchanges_title)) }, onBackClick = { function() }) { padding ->
            val item = balances.find { it.scopeInfo.currency == currency } ?: return@GlobalScaffold
            Box(Modifier.padding(padding)) { (ScanQrScreenFourValueContents(model, function, item.scopeInfo, item, 6) as @Composable () -> Unit)() }
        }
    }
    return Unit
}

/** The known bank accounts. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_dSyzgFxs8FhcgBGh_GU9684BHT8(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { BankAccountsScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The bank transfer of a manual withdrawal. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda28(model: MainViewModel, function: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        TransferDetailsScreen(model, entry.toRoute<WalletDestination.TransferDetails>().transactionId, function as () -> Unit)
    }
    return Unit
}

/** A new bank account. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda25(
    model: MainViewModel,
    function0: () -> Any?,
    function1: (Any?) -> Any?,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.AddBankAccount>().currency, function0, function1, 0, 6) as @Composable () -> Unit)()
    }
    return Unit
}

/** The tokens list. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_tzNtYU0FhACn8kOG4eLKrBDmjvI(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.Tokens>().mode, content, onBack, 0, 14) as @Composable () -> Unit)()
    }
    return Unit
}

/** The transaction list. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_PfY5x07k_KLGqG8RdCFyC0gtZNw(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { TransactionsScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** One transaction. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_d9DvLM84GC4ONEUzAYf2zpjT3pc(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.TransactionDetail>(), content, onBack, 0, 15) as @Composable () -> Unit)()
    }
    return Unit
}

/** The form that sends money. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_qDzSwgtP77JyCD00mxmJrEidjm4(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { OutgoingPushScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The form that asks for money. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_YFnlaBDZVdrbV4RBpruvzonQZlU(
    model: MainViewModel,
    content: Function2<*, *, *>,
    onBack: Function0<*>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) { OutgoingPullScreen(model, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** The destination that accepts a push payment. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda29(model: MainViewModel, function: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        IncomingPeerScreen(model, entry.toRoute<WalletDestination.IncomingPushCredit>().uri, true, function as () -> Unit)
    }
    return Unit
}

/** The destination that pays a pull request. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda30(model: MainViewModel, function: () -> Any?, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        IncomingPeerScreen(model, entry.toRoute<WalletDestination.IncomingPullDebit>().uri, false, function as () -> Unit)
    }
    return Unit
}

/** The destination of a messenger's refund request. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda9(
    model: MainViewModel,
    function2: (Any?, Any?) -> Any?,
    function0: () -> Any?,
    function1: (Any?) -> Any?,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        ComposeRefundScreen(
            model, entry.toRoute(), function2 as (WalletDestination, Boolean) -> Unit, function0 as () -> Unit,
            function1 as (BelrivexErrorInfo) -> Unit, navController,
        )
    }
    return Unit
}

/** The destination of a messenger's send request. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda10(
    model: MainViewModel,
    function2: (Any?, Any?) -> Any?,
    function0: () -> Any?,
    function1: (Any?) -> Any?,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        ComposeSendScreen(model, entry.toRoute(), function0 as () -> Unit, function1 as (BelrivexErrorInfo) -> Unit, navController)
    }
    return Unit
}

/** The destination of a messenger's abort request. */
@Suppress("UNCHECKED_CAST")
fun walletNavHostLambda27(
    model: MainViewModel,
    function0: () -> Any?,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
): Any? {
    composer.compose(changed) {
        (ScanQrScreenFourValueRecomposeLambdas(model, entry.toRoute<WalletDestination.ComposeAbort>(), function0, navController, 0, 10) as @Composable () -> Unit)()
    }
    return Unit
}

/** Navigation that closes overlays: back to the start, without stacking the same screen twice. */
fun r8Lambda_CQP2H8679DN3gjOyIdpkY_12NmE(navController: NavHostController, builder: NavOptionsBuilder): Any? {
    builder.popUpTo(navController.graph.startDestinationId)
    builder.launchSingleTop = true
    return Unit
}

/** Keeps [error] in [state], which shows it. */
@Suppress("UNCHECKED_CAST")
fun r8Lambda_Q3IqsVZB2OCZsgKwGpOyDl3sXdQ(state: MutableState<*>, error: BelrivexErrorInfo): Any? {
    (state as MutableState<BelrivexErrorInfo?>).value = error
    return Unit
}
