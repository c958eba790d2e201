package net.belrivex.wallet.peer

import org.json.JSONObject

/**
 * One-argument callback over a [JSONObject] that also passes a fixed string on to the handler picked by [classId].
 */
class PeerManagerStringCallback(value: String, classId: Int) : Function1<Any?, Any?> {

    val classId: Int = classId
    val value: String = value

    override fun invoke(obj: Any?): Any? {
        // The cast runs before dispatch, so a null or non-JSONObject argument throws whatever
        // classId is.
        val jsonObject = obj as JSONObject
        // Ids other than 0 to 2 go to onInitiatePeerPushDebit.
        return when (classId) {
            0 -> PeerManager.onInitiatePeerPullCredit(value, jsonObject)
            1 -> PeerManager.onGetMaxPeerPullAmount(value, jsonObject)
            2 -> PeerManager.onGetMaxPeerPushAmount(value, jsonObject)
            else -> PeerManager.onInitiatePeerPushDebit(value, jsonObject)
        }
    }
}
