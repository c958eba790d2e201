/*
 * Stands in for many two-argument lambdas with one class: classId, fixed at construction, selects
 * the body that each call runs. Three bodies validate an amount against a flag. The rest emit
 * composable content from the pull and push forms, the QR scan screen and the wire transfer
 * details screen, each getting the composer and its change flags. A call whose arguments do not
 * match the selected body's types throws ClassCastException.
 */
package net.belrivex.wallet.peer

import androidx.compose.runtime.Composer
import net.belrivex.common.Amount
import net.belrivex.wallet.scan.ComposableSingletonsScanQrScreenKt
import net.belrivex.wallet.transfer.ComposableSingletonsWireTransferDetailsScreenKt

// Dispatches to one of several two-argument lambda bodies, selected by classId.
class OutgoingFormContentLambdas(val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Branches 0, 15 and 16 take (Boolean?, Amount?) validators; every other branch takes
     * (Composer?, Int?) content. The nullable casts pass a null through to the callee. Any classId
     * outside 0..25 runs the second wire-transfer content.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // classId is read on every call, but it never changes, so one instance always runs the
        // same body.
        return when (classId) {
            // This is the pull form's amount validation, which takes the flag first and the amount
            // second.
            0 -> OutgoingPullComposableKt.onAmountValidate((p1 as Boolean?), (p2 as Amount?))
            1 -> ComposableSingletonsOutgoingPullComposableKt.amountLabel((p1 as Composer?), (p2 as Int?))
            2 -> ComposableSingletonsOutgoingPullComposableKt.requestButtonText((p1 as Composer?), (p2 as Int?))
            3 -> ComposableSingletonsOutgoingPullScreenKt.title((p1 as Composer?), (p2 as Int?))
            // Branches 4 to 13 all render content of the push form.
            4 -> ComposableSingletonsOutgoingPushComposableKt.amountLabel((p1 as Composer?), (p2 as Int?))
            5 -> ComposableSingletonsOutgoingPushComposableKt.subjectLabel((p1 as Composer?), (p2 as Int?))
            6 -> ComposableSingletonsOutgoingPushComposableKt.expirationLabel((p1 as Composer?), (p2 as Int?))
            7 -> ComposableSingletonsOutgoingPushComposableKt.sendButtonText((p1 as Composer?), (p2 as Int?))
            8 -> ComposableSingletonsOutgoingPushComposableKt.oneHourOption((p1 as Composer?), (p2 as Int?))
            9 -> ComposableSingletonsOutgoingPushComposableKt.oneDayOption((p1 as Composer?), (p2 as Int?))
            10 -> ComposableSingletonsOutgoingPushComposableKt.oneWeekOption((p1 as Composer?), (p2 as Int?))
            11 -> ComposableSingletonsOutgoingPushComposableKt.groupSizeLabel((p1 as Composer?), (p2 as Int?))
            12 -> ComposableSingletonsOutgoingPushComposableKt.progressIndicator((p1 as Composer?), (p2 as Int?))
            13 -> ComposableSingletonsOutgoingPushComposableKt.emptyContent((p1 as Composer?), (p2 as Int?))
            14 -> ComposableSingletonsOutgoingPushScreenKt.title((p1 as Composer?), (p2 as Int?))
            // Branch 15 validates the push amount, and branch 16 validates it against a maximum.
            // Both take the same argument order as branch 0.
            15 -> OutgoingPushComposableKt.onAmountValidate((p1 as Boolean?), (p2 as Amount?))
            16 -> OutgoingPushComposableKt.onMaxAmountValidate((p1 as Boolean?), (p2 as Amount?))
            17 -> ComposableSingletonsScanQrScreenKt.titleContent((p1 as Composer?), (p2 as Int?))
            // Branches 17 to 24 render content of the QR scan screen.
            18 -> ComposableSingletonsScanQrScreenKt.scanQrTabContent((p1 as Composer?), (p2 as Int?))
            19 -> ComposableSingletonsScanQrScreenKt.enterLinkTabContent((p1 as Composer?), (p2 as Int?))
            20 -> ComposableSingletonsScanQrScreenKt.galleryIconContent((p1 as Composer?), (p2 as Int?))
            21 -> ComposableSingletonsScanQrScreenKt.enterUriLabelContent((p1 as Composer?), (p2 as Int?))
            22 -> ComposableSingletonsScanQrScreenKt.enterUriPlaceholderContent((p1 as Composer?), (p2 as Int?))
            23 -> ComposableSingletonsScanQrScreenKt.pasteIconContent((p1 as Composer?), (p2 as Int?))
            24 -> ComposableSingletonsScanQrScreenKt.emptyContentComposable((p1 as Composer?), (p2 as Int?))
            // Only branch 25 and the else branch reach the wire transfer details screen.
            25 -> ComposableSingletonsWireTransferDetailsScreenKt.titleContent((p1 as Composer?), (p2 as Int?))
            else -> ComposableSingletonsWireTransferDetailsScreenKt.copyButtonContent((p1 as Composer?), (p2 as Int?))
        }
    }
}
