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
    0 -> r8Lambda_ADSb_nCbM9jIuXqYTxOhfS5VXHo(
        model, content, onBack, 
        scope as androidx.compose.animation.AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    // The captured model, content and onBack are shared by all branches. Giving one screen
    // different captured values needs a separate instance.
    1 -> r8Lambda_aSfzpG0Znrb_XSQgymLrnEC0nqM(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    2 -> r8Lambda_PfY5x07k_KLGqG8RdCFyC0gtZNw(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    3 -> r8Lambda_d9DvLM84GC4ONEUzAYf2zpjT3pc(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    4 -> r8Lambda_qDzSwgtP77JyCD00mxmJrEidjm4(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    5 -> r8Lambda_YFnlaBDZVdrbV4RBpruvzonQZlU(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    6 -> r8Lambda_tzNtYU0FhACn8kOG4eLKrBDmjvI(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    7 -> r8Lambda_CJyyjrHAby6G8oALQ1iwrghWDis(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    8 -> r8Lambda_ajY8TTcErIStn5LxykSQ1xSOFiI(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    9 -> r8Lambda_MbsQJZr1bZCcU1__DabS9fhwGMw(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    10 -> r8Lambda_dSyzgFxs8FhcgBGh_GU9684BHT8(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    11 -> r8Lambda_ckmAneqA_hfZlKBbOTHU8T0RRsE(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    12 -> r8Lambda_ABEelwIag31qTapnap6M2Rr8P8M(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    13 -> r8Lambda_CGPXg9odSoP4KMwJgAlLmynVTvE(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    14 -> r8Lambda_y42cXoqZ50bsIdOcZdPIgfwzMU0(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    15 -> r8Lambda_exIl6JvtyKzKtLkS1UPEVEuxTng(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
    else -> r8Lambda_B9_7ctT7szk2I7MBuPyD7wqYdLY(
        model, content, onBack, 
        scope as AnimatedContentScope, 
        entry as NavBackStackEntry, 
        composer as Composer, 
        changed as Int
    )
  }
}
