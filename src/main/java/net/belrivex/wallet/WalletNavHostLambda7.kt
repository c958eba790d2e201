package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import net.belrivex.wallet.main.MainViewModel

// Shared navigation destination content: classId selects which screen body runs.
public class WalletNavHostLambda7(
    @JvmField val model: MainViewModel,
    @JvmField val content: Function2<* , * , *>,
    @JvmField val onBack: Function0<*>,
    @JvmField val classId: Int
): Function4<Any?, Any?, Any?, Any?, Any?> {
  /**
   * Every branch forwards the same three captured values and the four arguments; only the called
   * body differs. scope must be an AnimatedContentScope, entry a NavBackStackEntry and changed an
   * Int, or the cast throws.
   */
  public override fun invoke(
    scope: Any?,
    entry: Any?,
    composer: Any?,
    changed: Any?
  ): Any? = when (classId) {
    // Values 0 to 15 select a dedicated body. Every other value, including negatives and anything
    // from 16 up, falls to the else branch. A new case numbered 16 or above would take over ids
    // that reach the else body today.
    0 -> handleUriDestination(
        model, content, onBack, 
        scope as androidx.compose.animation.AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    // The captured model, content and onBack are shared by all branches. Giving one screen
    // different captured values needs a separate instance.
    1 -> scanQrDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    2 -> transactionsDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    3 -> transactionDetailDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    4 -> outgoingPushDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    5 -> outgoingPullDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    6 -> tokensDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    7 -> promptWithdrawDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    8 -> depositDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    9 -> payToUriDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    10 -> bankAccountsDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    11 -> promptPaymentDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    12 -> payTemplateDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    13 -> exchangesDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    14 -> contactsDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    15 -> mailboxDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    else -> settingsDestination(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
  }
}
