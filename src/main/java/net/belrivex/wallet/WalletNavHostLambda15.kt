package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import kotlinx.serialization.json.JsonBuilder
import net.belrivex.wallet.accounts.ComposableSingletonsBankAccountsScreenKt
import net.belrivex.wallet.accounts.KnownBankAccountInfo
import net.belrivex.wallet.accounts.ignoreBankAccount
import net.belrivex.wallet.accounts.ignoreBankAccountError
import net.belrivex.wallet.backend.BackendManager
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.balances.balancesListComposableLambda1
import net.belrivex.wallet.balances.balancesListComposableLambda2
import net.belrivex.wallet.balances.balancesListComposableLambda3
import net.belrivex.wallet.balances.balancesPagerComposableLambda1
import net.belrivex.wallet.balances.balancesPagerComposableLambda2
import net.belrivex.wallet.balances.balancesPagerComposableLambda3
import net.belrivex.wallet.balances.balancesPagerComposableLambda4
import net.belrivex.wallet.balances.balancesPagerComposableLambda5
import net.belrivex.wallet.balances.balancesPagerComposableLambda6

// Dispatches to one of several stateless one-argument lambda bodies, chosen by classId.
class WalletNavHostLambda15(private val classId: Int) : (Any?) -> Any? {

    /**
     * Nothing is captured, so classId alone decides which body runs and what argument type is
     * expected. A mismatched argument throws ClassCastException at the cast.
     */
    override fun invoke(p0: Any?): Any? {
        // Ids 0 to 11 take an AnimatedContentTransitionScope. Ids 12 and 23 take a String, 13 an
        // Int, 14 and 16 to 19 a KnownBankAccountInfo, 15 a BelrivexErrorInfo, 20 a JsonBuilder and
        // 25 to 28 a ScopeInfo. Ids 21, 22, 24 and every id from 29 upward or below 0 take a
        // BalanceItem.
        return when (classId) {
            0 -> walletNavHostLambda11((p0 as AnimatedContentTransitionScope<*>))
            1 -> walletNavHostLambda12((p0 as AnimatedContentTransitionScope<*>))
            2 -> walletNavHostLambda13((p0 as AnimatedContentTransitionScope<*>))
            3 -> walletNavHostLambda14((p0 as AnimatedContentTransitionScope<*>))
            4 -> walletNavHostLambda15((p0 as AnimatedContentTransitionScope<*>))
            5 -> walletNavHostLambda16((p0 as AnimatedContentTransitionScope<*>))
            6 -> walletNavHostLambda17((p0 as AnimatedContentTransitionScope<*>))
            7 -> walletNavHostLambda18((p0 as AnimatedContentTransitionScope<*>))
            8 -> walletNavHostLambda19((p0 as AnimatedContentTransitionScope<*>))
            9 -> walletNavHostLambda20((p0 as AnimatedContentTransitionScope<*>))
            10 -> walletNavHostLambda21((p0 as AnimatedContentTransitionScope<*>))
            11 -> walletNavHostLambda22((p0 as AnimatedContentTransitionScope<*>))
            12 -> walletNavHostLambda23((p0 as String))
            // A null argument fails this cast too, because Int is non-nullable.
            13 -> walletNavHostLambda24((p0 as Int))
            14 -> ignoreBankAccount((p0 as KnownBankAccountInfo))
            15 -> ignoreBankAccountError((p0 as BelrivexErrorInfo))
            16 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount1((p0 as KnownBankAccountInfo))
            17 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount2((p0 as KnownBankAccountInfo))
            18 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount3((p0 as KnownBankAccountInfo))
            19 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount4((p0 as KnownBankAccountInfo))
            20 -> BackendManager.configureJson((p0 as JsonBuilder))
            21 -> balancesListComposableLambda1((p0 as BalanceItem))
            22 -> balancesListComposableLambda2((p0 as BalanceItem))
            23 -> balancesListComposableLambda3((p0 as String))
            24 -> balancesPagerComposableLambda1((p0 as BalanceItem))
            25 -> balancesPagerComposableLambda2((p0 as ScopeInfo))
            26 -> balancesPagerComposableLambda3((p0 as ScopeInfo))
            27 -> balancesPagerComposableLambda4((p0 as ScopeInfo))
            28 -> balancesPagerComposableLambda5((p0 as ScopeInfo))
            else -> balancesPagerComposableLambda6((p0 as BalanceItem))
        }
    }
}
