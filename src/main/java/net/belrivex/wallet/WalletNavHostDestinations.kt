/*
 * Serves as navigation destination content: a Function4 invoked with an AnimatedContentScope, a
 * NavBackStackEntry, a composer and a changed Int. classId routes the call to one of seventeen
 * destination functions, each given the same three captured fields. Numbers 0 to 15 each pick one
 * screen, and every other value shows settings. The fields are typed, so only the four invoke
 * arguments are cast.
 */
package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import net.belrivex.wallet.main.MainViewModel

// Shared navigation destination content: classId selects which screen body runs.
public class WalletNavHostDestinations(
    @JvmField val model: MainViewModel,
    @JvmField val onNavigate: Function2<* , * , *>,
    @JvmField val onBack: Function0<*>,
    @JvmField val classId: Int
): Function4<Any?, Any?, Any?, Any?, Any?> {
  /**
   * A wrong argument type throws ClassCastException when the branch runs. A new screen needs its
   * own number placed before else, because that branch catches every unmatched value.
   */
  public override fun invoke(
    scope: Any?,
    entry: Any?,
    composer: Any?,
    changed: Any?
  ): Any? = when (classId) {
    // Each branch passes the captured fields first and then the invoke arguments in one fixed
    // order, so every destination function must accept these seven arguments in that order.
    0 -> handleUriDestination(
        model, onNavigate, onBack, 
        scope as androidx.compose.animation.AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    // The captured model, onNavigate and onBack are shared by all branches. Giving one screen
    // different captured values needs a separate instance.
    1 -> scanQrDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    2 -> transactionsDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    3 -> transactionDetailDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    4 -> outgoingPushDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    5 -> outgoingPullDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    6 -> tokensDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    7 -> promptWithdrawDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    // The number-to-screen mapping lives only in this when, so renumbering a branch changes which
    // screen every instance with that classId shows.
    8 -> depositDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    9 -> payToUriDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    10 -> bankAccountsDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    11 -> promptPaymentDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    12 -> payTemplateDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    13 -> exchangesDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    14 -> contactsDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    // 15 is the highest explicit number: classId 16 or more, or any negative value, reaches the
    // settings branch below.
    15 -> mailboxDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    else -> settingsDestination(
        model, onNavigate, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
  }
}
