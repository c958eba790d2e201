/*
 * Maps one argument to a result through a helper that classId selects, so one class serves for
 * many single-argument functions. The constructor fixes classId once. Each invoke casts p0 to the
 * type that helper expects: a string, a transaction action, transfer data, a byte or a JSON
 * builder.
 */
package net.belrivex.wallet.scan

import kotlinx.serialization.json.JsonBuilder
import net.belrivex.wallet.peer.peerPullDebitActionLambda
import net.belrivex.wallet.peer.peerPullDebitFirstStringLambda
import net.belrivex.wallet.peer.peerPullDebitSecondStringLambda
import net.belrivex.wallet.peer.peerPushCreditActionLambda
import net.belrivex.wallet.peer.peerPushCreditFirstStringLambda
import net.belrivex.wallet.peer.peerPushCreditSecondStringLambda
import net.belrivex.wallet.peer.peerPushDebitActionLambda
import net.belrivex.wallet.peer.peerPushDebitFirstStringLambda
import net.belrivex.wallet.peer.peerPushDebitSecondStringLambda
import net.belrivex.wallet.refund.refundActionLambda
import net.belrivex.wallet.transactions.TransactionAction
import net.belrivex.wallet.transfer.transferDataPaymentUri
import net.belrivex.wallet.transfer.transferDataLabel
import net.belrivex.wallet.transfer.transferDataSubject
import net.belrivex.wallet.transfer.transferDataAccount
import net.belrivex.wallet.transfer.transferDataQrCode
import net.belrivex.wallet.transfer.transferDataReceiverName
import net.belrivex.wallet.transfer.bitcoinUri
import net.belrivex.wallet.update.byteToHex
import net.belrivex.wallet.update.configureManifestJson
import net.belrivex.wallet.withdraw.TransferData

// Dispatches to one of several single-argument lambda bodies, selected by classId.
class ScanQrScreenSingleArgLambdas(val classId: Int) : (Any?) -> Any? {
    /**
     * A classId of 19 or more, or a negative one, falls to else and treats p0 as a JsonBuilder. An
     * argument of the wrong type throws ClassCastException before any helper runs.
     */
    override operator fun invoke(p0: Any?): Any? = when (classId) {
        0 -> ignoreScannedLink(p0 as String)
        1 -> peerPullDebitFirstStringLambda(p0 as String)
        2 -> peerPullDebitSecondStringLambda(p0 as String)
        // Branches 1 to 9 come in threes, one set per peer flow: two String helpers, then one that
        // takes a TransactionAction.
        3 -> peerPullDebitActionLambda(p0 as TransactionAction)
        4 -> peerPushCreditFirstStringLambda(p0 as String)
        5 -> peerPushCreditSecondStringLambda(p0 as String)
        6 -> peerPushCreditActionLambda(p0 as TransactionAction)
        7 -> peerPushDebitFirstStringLambda(p0 as String)
        8 -> peerPushDebitSecondStringLambda(p0 as String)
        9 -> peerPushDebitActionLambda(p0 as TransactionAction)
        10 -> refundActionLambda(p0 as TransactionAction)
        // Branches 11 to 16 all take a TransferData, so the same object can go to any of them.
        11 -> transferDataLabel(p0 as TransferData)
        12 -> transferDataAccount(p0 as TransferData)
        13 -> transferDataReceiverName(p0 as TransferData)
        14 -> transferDataSubject(p0 as TransferData)
        15 -> transferDataPaymentUri(p0 as TransferData)
        16 -> transferDataQrCode(p0 as TransferData)
        17 -> bitcoinUri(p0 as String)
        // p0 arrives boxed, and the cast unboxes it to a primitive Byte, so a null argument makes
        // the cast throw.
        18 -> byteToHex(p0 as Byte)
        else -> configureManifestJson(p0 as JsonBuilder)
    }
}
