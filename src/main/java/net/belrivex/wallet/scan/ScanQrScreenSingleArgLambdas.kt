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
import net.belrivex.wallet.transfer.screenTransferFifthDataLambda
import net.belrivex.wallet.transfer.screenTransferFirstDataLambda
import net.belrivex.wallet.transfer.screenTransferFourthDataLambda
import net.belrivex.wallet.transfer.screenTransferSecondDataLambda
import net.belrivex.wallet.transfer.screenTransferSixthDataLambda
import net.belrivex.wallet.transfer.screenTransferThirdDataLambda
import net.belrivex.wallet.transfer.transferBitcoinStringLambda
import net.belrivex.wallet.update.apkUpdateDownloadByteLambda
import net.belrivex.wallet.update.apkUpdateManifestJsonLambda
import net.belrivex.wallet.withdraw.TransferData

// Dispatches to one of several single-argument lambda bodies, selected by classId.
class ScanQrScreenSingleArgLambdas(val classId: Int) : (Any?) -> Any? {
    /**
     * Each classId fixes the type of p0, and the cast throws ClassCastException on any other type,
     * including null. Any id outside 0..18, negative ones too, falls through to the manifest JSON
     * builder.
     */
    override operator fun invoke(p0: Any?): Any? = when (classId) {
        0 -> ignoreScannedLink(p0 as String)
        1 -> peerPullDebitFirstStringLambda(p0 as String)
        2 -> peerPullDebitSecondStringLambda(p0 as String)
        // Ids 3, 6, 9 and 10 take a TransactionAction, and ids 11 to 16 take a TransferData. Every
        // other id below 18 takes a String.
        3 -> peerPullDebitActionLambda(p0 as TransactionAction)
        4 -> peerPushCreditFirstStringLambda(p0 as String)
        5 -> peerPushCreditSecondStringLambda(p0 as String)
        6 -> peerPushCreditActionLambda(p0 as TransactionAction)
        7 -> peerPushDebitFirstStringLambda(p0 as String)
        8 -> peerPushDebitSecondStringLambda(p0 as String)
        9 -> peerPushDebitActionLambda(p0 as TransactionAction)
        10 -> refundActionLambda(p0 as TransactionAction)
        11 -> screenTransferFirstDataLambda(p0 as TransferData)
        12 -> screenTransferSecondDataLambda(p0 as TransferData)
        13 -> screenTransferThirdDataLambda(p0 as TransferData)
        14 -> screenTransferFourthDataLambda(p0 as TransferData)
        15 -> screenTransferFifthDataLambda(p0 as TransferData)
        16 -> screenTransferSixthDataLambda(p0 as TransferData)
        17 -> transferBitcoinStringLambda(p0 as String)
        // A boxed Int or Short here fails the cast. Only a Byte is accepted.
        18 -> apkUpdateDownloadByteLambda(p0 as Byte)
        else -> apkUpdateManifestJsonLambda(p0 as JsonBuilder)
    }
}
