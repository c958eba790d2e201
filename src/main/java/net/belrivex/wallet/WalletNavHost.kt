package net.belrivex.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.link.ComposeAbortScreen
import net.belrivex.wallet.link.ComposeRefundScreen
import net.belrivex.wallet.link.ComposeSendScreen
import net.belrivex.wallet.peer.IncomingPeerScreen
import net.belrivex.wallet.scan.ScanQrScreen
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.NewMainScreen

private typealias Destination = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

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
    onOpenUri: (String) -> Unit,
) {
    val onNavigate = remember(navController) {
        { dest: WalletDestination, closeOverlays: Boolean ->
            if (closeOverlays) navController.navigate(dest, WalletNavHostLambda68(navController, 0) as NavOptionsBuilder.() -> Unit)
            else navController.navigate(dest)
        }
    }
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    @Suppress("UNCHECKED_CAST")
    NavHost(
        navController,
        startDestination = WalletDestination.Main,
        modifier = modifier,
        builder = WalletNavHostLambda63(model, onNavigate, onShowError, onOpenUri, onBack, navController, 0)
            as NavGraphBuilder.() -> Unit,
    )
}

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
    builder.composable<WalletDestination.HandleUri> { entry ->
        r8Lambda_ADSb_nCbM9jIuXqYTxOhfS5VXHo(model, f2, f0, this, entry, currentComposer, 0)
    }
    builder.composable<WalletDestination.ScanQr> { entry ->
        r8Lambda_aSfzpG0Znrb_XSQgymLrnEC0nqM(model, f2, f0, this, entry, currentComposer, 0)
    }
    builder.composable<WalletDestination.IncomingPushCredit> { entry -> walletNavHostLambda29(model, f0, this, entry, currentComposer, 0) }
    builder.composable<WalletDestination.IncomingPullDebit> { entry -> walletNavHostLambda30(model, f0, this, entry, currentComposer, 0) }
    builder.composable<WalletDestination.ComposeSend> { entry ->
        walletNavHostLambda10(model, f2 as (Any?, Any?) -> Any?, f0 as () -> Any?, f1a as (Any?) -> Any?, navController, this, entry, currentComposer, 0)
    }
    builder.composable<WalletDestination.ComposeRefund> { entry ->
        walletNavHostLambda9(model, f2 as (Any?, Any?) -> Any?, f0 as () -> Any?, f1a as (Any?) -> Any?, navController, this, entry, currentComposer, 0)
    }
    builder.composable<WalletDestination.ComposeAbort> { entry ->
        walletNavHostLambda27(model, f0 as () -> Any?, navController, this, entry, currentComposer, 0)
    }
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
        ScanQrScreen(model, entry.toRoute<WalletDestination.ScanQr>().tab, content as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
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
        ComposeAbortScreen(model, entry.toRoute(), function0 as () -> Unit, navController)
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
