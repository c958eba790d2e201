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
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.NewMainScreen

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
    builder.composable<WalletDestination.Main> {
        NewMainScreen(model, f2 as (WalletDestination, Boolean) -> Unit, f1a as (BelrivexErrorInfo) -> Unit)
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
