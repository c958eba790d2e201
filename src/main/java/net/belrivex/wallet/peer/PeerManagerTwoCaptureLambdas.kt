/*
 * Implements a one-argument function whose behaviour is picked by classId: 0 forwards to
 * PeerManager.checkPeerPushDebitRequest, and every other value forwards to contactUriHashes.
 */
package net.belrivex.wallet.peer

import net.belrivex.common.Amount
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.link.OwnUriTracker
import org.json.JSONObject

/**
 * Runs one of two lambda bodies, chosen by [classId], with the captured [first] and [second] values.
 */
class PeerManagerTwoCaptureLambdas(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                return PeerManager.checkPeerPushDebitRequest(
                    first as ScopeInfo,
                    second as Amount,
                    value as JSONObject,
                )
            }

            else -> {
                // The casts throw if first, second or value has a different type or is null.
                return contactUriHashes(
                    first as OwnUriTracker,
                    second as ContactStore,
                    value as String,
                )
            }
        }
    }
}
