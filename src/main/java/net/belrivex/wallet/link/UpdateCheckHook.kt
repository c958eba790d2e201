package net.belrivex.wallet.link

import android.content.Context
import kotlinx.coroutines.flow.Flow

/**
 * Lets other parts of the app contribute their own update-check implementation.
 *
 * [checkNow] stays null when no update check is available.
 */
object UpdateCheckHook {
    /**
     * Trigger an immediate update check. The returned flow emits as the underlying
     * checker's state changes (e.g. SEARCHING → UPDATE_FOUND).
     *
     * A null hook means no update-check action is available.
     */
    @Volatile
    var checkNow: ((Context) -> Flow<UpdateCheckState>?)? = null
}
