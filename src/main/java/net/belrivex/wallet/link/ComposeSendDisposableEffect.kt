package net.belrivex.wallet.link

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.peer.PeerManager

/**
 * On dispose, resets the shared push and pull states and reports CANCELLED unless the
 * current back stack entry is still the ComposeSend route.
 */
class ComposeSendDisposableEffect(
    private val peerManager: PeerManager,
    private val navController: NavController,
    private val context: Context,
    private val destination: WalletDestination.ComposeSend,
    private val fired: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // Push and pull state are both reset whatever the direction, so neither flow's result
        // outlives the screen.
        peerManager.resetPushPayment()
        peerManager.resetGroupPushState()
        peerManager.resetPullPayment()
        peerManager.resetGroupPullState()
        // No CANCELLED report while ComposeSend is still the current destination.
        if ((navController.currentBackStackEntry == null || navController.currentBackStackEntry?.destination?.hasRoute<WalletDestination.ComposeSend>() == false)) {
            // An empty back stack also counts as having left the screen.
            fireReturn(context, destination, fired, ReturnStatus.CANCELLED)
        }
    }
}
