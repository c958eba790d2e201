package net.belrivex.wallet.peer

import androidx.compose.runtime.Composer
import net.belrivex.common.Amount
import net.belrivex.wallet.scan.ComposableSingletonsScanQrScreenKt
import net.belrivex.wallet.transfer.`ComposableSingletons$WireTransferDetailsScreenKt`

// Dispatches to one of several two-argument lambda bodies, selected by classId.
class OutgoingPullComposableKtLambda10(val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Branches 0, 15 and 16 take (Boolean?, Amount?) validators; every other branch takes
     * (Composer?, Int?) content. The nullable casts pass a null through to the callee. Any classId
     * outside 0..25 runs the second wire-transfer content.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.onAmountValidate((p1 as Boolean?), (p2 as Amount?))
            1 -> `ComposableSingletons$OutgoingPullComposableKt`.firstContent((p1 as Composer?), (p2 as Int?))
            2 -> `ComposableSingletons$OutgoingPullComposableKt`.secondContent((p1 as Composer?), (p2 as Int?))
            3 -> `ComposableSingletons$OutgoingPullScreenKt`.firstContent((p1 as Composer?), (p2 as Int?))
            4 -> `ComposableSingletons$OutgoingPushComposableKt`.firstContent((p1 as Composer?), (p2 as Int?))
            5 -> `ComposableSingletons$OutgoingPushComposableKt`.secondContent((p1 as Composer?), (p2 as Int?))
            6 -> `ComposableSingletons$OutgoingPushComposableKt`.thirdContent((p1 as Composer?), (p2 as Int?))
            7 -> `ComposableSingletons$OutgoingPushComposableKt`.fourthContent((p1 as Composer?), (p2 as Int?))
            8 -> `ComposableSingletons$OutgoingPushComposableKt`.fifthContent((p1 as Composer?), (p2 as Int?))
            9 -> `ComposableSingletons$OutgoingPushComposableKt`.sixthContent((p1 as Composer?), (p2 as Int?))
            10 -> `ComposableSingletons$OutgoingPushComposableKt`.seventhContent((p1 as Composer?), (p2 as Int?))
            11 -> `ComposableSingletons$OutgoingPushComposableKt`.eighthContent((p1 as Composer?), (p2 as Int?))
            12 -> `ComposableSingletons$OutgoingPushComposableKt`.ninthContent((p1 as Composer?), (p2 as Int?))
            13 -> `ComposableSingletons$OutgoingPushComposableKt`.tenthContent((p1 as Composer?), (p2 as Int?))
            14 -> `ComposableSingletons$OutgoingPushScreenKt`.firstContent((p1 as Composer?), (p2 as Int?))
            15 -> OutgoingPushComposableKt.onAmountValidate((p1 as Boolean?), (p2 as Amount?))
            16 -> OutgoingPushComposableKt.onMaxAmountValidate((p1 as Boolean?), (p2 as Amount?))
            17 -> ComposableSingletonsScanQrScreenKt.titleContent((p1 as Composer?), (p2 as Int?))
            18 -> ComposableSingletonsScanQrScreenKt.scanQrTabContent((p1 as Composer?), (p2 as Int?))
            19 -> ComposableSingletonsScanQrScreenKt.enterLinkTabContent((p1 as Composer?), (p2 as Int?))
            20 -> ComposableSingletonsScanQrScreenKt.galleryIconContent((p1 as Composer?), (p2 as Int?))
            21 -> ComposableSingletonsScanQrScreenKt.enterUriLabelContent((p1 as Composer?), (p2 as Int?))
            22 -> ComposableSingletonsScanQrScreenKt.enterUriPlaceholderContent((p1 as Composer?), (p2 as Int?))
            23 -> ComposableSingletonsScanQrScreenKt.pasteIconContent((p1 as Composer?), (p2 as Int?))
            24 -> ComposableSingletonsScanQrScreenKt.emptyContentComposable((p1 as Composer?), (p2 as Int?))
            25 -> `ComposableSingletons$WireTransferDetailsScreenKt`.firstContent((p1 as Composer?), (p2 as Int?))
            else -> `ComposableSingletons$WireTransferDetailsScreenKt`.secondContent((p1 as Composer?), (p2 as Int?))
        }
    }
}
