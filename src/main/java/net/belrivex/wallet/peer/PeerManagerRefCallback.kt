/*
 * Routes one untyped argument and the held Ref.ObjectRef to a handler chosen by the fixed classId,
 * casting the argument to the type that handler takes.
 */
package net.belrivex.wallet.peer

import kotlin.jvm.internal.Ref
import net.belrivex.wallet.backend.BelrivexErrorInfo
import org.json.JSONObject

/**
 * One-argument callback that passes a shared [Ref.ObjectRef] on to the handler picked by [classId].
 */
class PeerManagerRefCallback(classId: Int, ref: Ref.ObjectRef<*>) : Function1<Any?, Any?> {

    val classId: Int = classId
    val ref: Ref.ObjectRef<*> = ref

    override fun invoke(obj: Any?): Any? {
        // Any classId outside 0 to 3 takes the else branch; a non-null argument of another type
        // throws ClassCastException at the cast.
        return when (classId) {
            0 -> PeerManager.onPeerPullDebitResponse(ref, obj as JSONObject)
            1 -> ComposableSingletonsExpirationComposableKt.onExpirationOptionSelected(ref, obj as ExpirationOption)
            2 -> PeerManager.onPeerPullCreditError(ref, obj as BelrivexErrorInfo)
            3 -> PeerManager.onAcceptPeerPullCreditResponse(ref, obj as JSONObject)
            else -> PeerManager.onMaxPeerPushDebitAmountResponse(ref, obj as GetMaxPeerPushDebitAmountResponse)
        }
    }
}
