/*
 * Sends a (Composer, changed) call to one of twelve recompose functions, chosen by classId. Each
 * call passes the single stored value, the stored flags int, the Composer and the changed int. The
 * stored value is cast to the type the chosen function expects, from a function to a transaction
 * or an Amount. Three constructors set the fields. One fixes classId at 2 for the amount field,
 * one fixes it at 1 and stores a Modifier, and one takes any classId with its matching value.
 */
package net.belrivex.wallet.scan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import net.belrivex.common.Amount
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.compose.AmountScopeFieldKt
import net.belrivex.wallet.compose.Material3MenuItemData
import net.belrivex.wallet.compose.NewMenuComponentsKt
import net.belrivex.wallet.peer.IncomingComposableKt
import net.belrivex.wallet.peer.TransactionPeerPullDebitKt
import net.belrivex.wallet.tokens.DiscountListDetail
import net.belrivex.wallet.tokens.SubscriptionListDetail
import net.belrivex.wallet.tokens.TokenListScreenKt
import net.belrivex.wallet.transactions.TransactionPeerPullDebit
import net.belrivex.wallet.transactions.TransactionsComposableKt
import net.belrivex.wallet.transactions.WithdrawalExchangeAccountDetails
import net.belrivex.wallet.transfer.ScreenTransferKt
import net.belrivex.wallet.transfer.TransferBitcoinKt
import net.belrivex.wallet.withdraw.TransactionWithdrawalComposableKt
import net.belrivex.wallet.withdraw.TransferData

/** Several merged composable lambda bodies; [classId] selects the one that runs. */
class ScanQrScreenOneValueRecomposeLambdas : Function2<Any?, Any?, Any?> {
    /**
     * There is no branch for 1. Values other than 0 and 2 to 11 reach the final else branch.
     */
    val classId: Int
    /**
     * This is passed to every target unchanged, next to the call's own changed int.
     */
    val flags: Int
    /**
     * Its type must match the branch for classId, since it is cast only when invoke runs.
     */
    val value: Any?

    constructor(flags: Int, state: MutableIntState) {
        // classId 2 pairs with the amount-field branch, which casts value to MutableIntState, the
        // type this constructor requires.
        this.classId = 2
        this.flags = flags
        this.value = state
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (classId) {
            0 -> ScanQrScreenKt.qrScannerTabRecompose(value as Function1<*, *>, flags, o as Composer, o1 as Int)
            // Unlike the other branches, this target takes flags before value.
            2 -> AmountScopeFieldKt.initialAmountFieldRecompose(flags, value as MutableIntState, o as Composer, o1 as Int)
            3 -> NewMenuComponentsKt.menuItemRecompose(value as Material3MenuItemData, flags, o as Composer, o1 as Int)
            4 -> NewMenuComponentsKt.menuItemGroupRecompose(value as List<*>, flags, o as Composer, o1 as Int)
            5 -> IncomingComposableKt.incomingAccountTypeRecompose(
                value as ColumnScope, flags,
                o as Composer, o1 as Int
            )
            6 -> TransactionPeerPullDebitKt.peerPullDebitSummaryRecompose(
                value as TransactionPeerPullDebit,
                flags, o as Composer, o1 as Int
            )
            7 -> TokenListScreenKt.discountListRecompose(value as DiscountListDetail, flags, o as Composer, o1 as Int)
            8 -> TokenListScreenKt.subscriptionListRecompose(value as SubscriptionListDetail, flags, o as Composer, o1 as Int)
            9 -> TransactionsComposableKt.balanceHeaderRecompose(value as BalanceItem, flags, o as Composer, o1 as Int)
            10 -> ScreenTransferKt.transferScreenRecompose(value as Amount, flags, o as Composer, o1 as Int)
            11 -> TransferBitcoinKt.segwitAddressRowsRecompose(value as TransferData.Bitcoin, flags, o as Composer, o1 as Int)
            else -> TransactionWithdrawalComposableKt.withdrawalExchangeLineRecompose(
                value as WithdrawalExchangeAccountDetails,
                flags, o as Composer, o1 as Int
            )
        }
    }

    // The middle argument is not stored.
    constructor(modifier: Modifier, unused: Int, flags: Int) {
        // The middle argument is dropped and classId is fixed at 1. Its branch drew the cursor
        // handle, a private library composable, and is gone.
        this.classId = 1
        this.value = modifier
        this.flags = flags
    }

    /**
     * The caller must pair classId with a value of that branch's type. A mismatch throws
     * ClassCastException on the first call, not here.
     */
    constructor(value: Any?, flags: Int, classId: Int) {
        this.classId = classId
        this.value = value
        this.flags = flags
    }
}
