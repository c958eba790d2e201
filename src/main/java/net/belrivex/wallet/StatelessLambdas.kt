/*
 * Maps a one-argument call to one of thirty functions picked by the classId given at construction;
 * since no other state is held, instances with equal ids are interchangeable. The ids group by
 * purpose: navigation enter and exit transitions, handlers for URIs, ints and bank account data, a
 * JSON builder setup step, and functions named as defaults for the balances list and pager.
 * Callers must choose the id whose expected argument type matches what they will pass, because the
 * cast inside each branch is the only check.
 */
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
import net.belrivex.wallet.balances.balancesListClickDefault
import net.belrivex.wallet.balances.balancesListScopeDefault
import net.belrivex.wallet.balances.balancesListCurrencyDefault
import net.belrivex.wallet.balances.balancesPagerBalanceClickDefault
import net.belrivex.wallet.balances.balancesPagerPageScopeDefault
import net.belrivex.wallet.balances.balancesPagerSecondScopeDefault
import net.belrivex.wallet.balances.balancesPagerThirdScopeDefault
import net.belrivex.wallet.balances.balancesPagerFourthScopeDefault
import net.belrivex.wallet.balances.balancesPagerSecondBalanceDefault

// Dispatches to one of several stateless one-argument lambda bodies, chosen by classId.
class StatelessLambdas(private val classId: Int) : (Any?) -> Any? {

    /**
     * Generic casts such as AnimatedContentTransitionScope<*> check only the class at runtime, not
     * the type argument.
     */
    override fun invoke(p0: Any?): Any? {
        // Ids 0 to 11 take an AnimatedContentTransitionScope. Ids 12 and 23 take a String, 13 an
        // Int, 14 and 16 to 19 a KnownBankAccountInfo, 15 a BelrivexErrorInfo, 20 a JsonBuilder and
        // 25 to 28 a ScopeInfo. Ids 21, 22, 24 and every id from 29 upward or below 0 take a
        // BalanceItem.
        return when (classId) {
            // Ids 0 to 3 form one set of enter, exit, pop-enter and pop-exit transitions; ids 4 to
            // 7 form a second set of the same four kinds.
            0 -> defaultEnterTransition((p0 as AnimatedContentTransitionScope<*>))
            1 -> defaultExitTransition((p0 as AnimatedContentTransitionScope<*>))
            2 -> defaultPopEnterTransition((p0 as AnimatedContentTransitionScope<*>))
            3 -> defaultPopExitTransition((p0 as AnimatedContentTransitionScope<*>))
            4 -> messengerRequestEnterTransition((p0 as AnimatedContentTransitionScope<*>))
            5 -> messengerRequestExitTransition((p0 as AnimatedContentTransitionScope<*>))
            6 -> messengerRequestPopEnterTransition((p0 as AnimatedContentTransitionScope<*>))
            7 -> messengerRequestPopExitTransition((p0 as AnimatedContentTransitionScope<*>))
            // Ids 8 to 11 supply only enter and exit transitions, two pairs with no pop variants.
            8 -> handleUriEnterTransition((p0 as AnimatedContentTransitionScope<*>))
            9 -> handleUriExitTransition((p0 as AnimatedContentTransitionScope<*>))
            10 -> scanQrEnterTransition((p0 as AnimatedContentTransitionScope<*>))
            11 -> scanQrExitTransition((p0 as AnimatedContentTransitionScope<*>))
            12 -> ignoreUri((p0 as String))
            13 -> ignoreInt((p0 as Int))
            14 -> ignoreBankAccount((p0 as KnownBankAccountInfo))
            15 -> ignoreBankAccountError((p0 as BelrivexErrorInfo))
            // Ids 16 to 19 call four distinct functions on the same holder object, each taking a
            // KnownBankAccountInfo, so swapping these ids changes which one runs even though their
            // arguments match.
            16 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount1((p0 as KnownBankAccountInfo))
            17 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount2((p0 as KnownBankAccountInfo))
            18 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount3((p0 as KnownBankAccountInfo))
            19 -> ComposableSingletonsBankAccountsScreenKt.ignoreAccount4((p0 as KnownBankAccountInfo))
            // Id 20 lets an instance serve as a JSON configuration block, with the builder passed
            // as the argument.
            20 -> BackendManager.configureJson((p0 as JsonBuilder))
            21 -> balancesListClickDefault((p0 as BalanceItem))
            22 -> balancesListScopeDefault((p0 as BalanceItem))
            23 -> balancesListCurrencyDefault((p0 as String))
            24 -> balancesPagerBalanceClickDefault((p0 as BalanceItem))
            25 -> balancesPagerPageScopeDefault((p0 as ScopeInfo))
            26 -> balancesPagerSecondScopeDefault((p0 as ScopeInfo))
            27 -> balancesPagerThirdScopeDefault((p0 as ScopeInfo))
            28 -> balancesPagerFourthScopeDefault((p0 as ScopeInfo))
            else -> balancesPagerSecondBalanceDefault((p0 as BalanceItem))
        }
    }
}
