/*
 * Serves two callbacks in one Function1 class, with classId choosing which one runs. With classId
 * 0 it builds the wallet navigation graph on a NavGraphBuilder receiver from a MainViewModel,
 * callbacks and a NavHostController. With any other classId it emits balance list items into a
 * LazyListScope from a BalanceState and five callbacks. The six untyped fields are cast back
 * inside invoke, so a constructor must put each value in the slot its branch reads.
 */
package net.belrivex.wallet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.balances.balancesListItems
import net.belrivex.wallet.main.MainViewModel

// Shared lambda holder: classId selects which body runs with the captured values.
public class NavGraphAndBalanceListBuilders(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val arg5: Any?,
    @JvmField val classId: Int
): Function1<Any?, Any?> {

  /**
   * Fixes classId at 2 and reorders the slots: primaryAction goes to arg4 and secondaryAction to
   * arg1. The else branch then reads arg0, arg4, arg1, arg2, arg3, arg5, so balancesListItems gets
   * state, primary, secondary, first, second and third in parameter order.
   */
  public constructor(
      state: BalanceState?,
      primaryAction: Function0<*>?,
      secondaryAction: Function0<*>?,
      firstHandler: Function1<*, *>?,
      secondHandler: Function1<*, *>?,
      thirdHandler: Function1<*, *>?
  ) : this(state, secondaryAction, firstHandler, secondHandler, primaryAction, thirdHandler, 2)

  /**
   * The receiver type depends on classId: NavGraphBuilder for 0, LazyListScope for any other
   * value. A mismatch throws ClassCastException.
   */
  public override fun invoke(receiver: Any?): Any? = when (classId) {
    // Only instances built with the primary constructor can reach this branch, since the secondary
    // one always sets classId 2. arg1 must be a two-argument function and arg5 the
    // NavHostController.
    0 -> buildWalletNavGraph(
        arg0 as MainViewModel, 
        arg1 as Function2<* , * , *>, 
        arg2 as Function1<* , *>, 
        arg3 as Function1<* , *>, 
        arg4 as Function0<*>, 
        arg5 as NavHostController, receiver as NavGraphBuilder
    )
    else -> balancesListItems(
        arg0 as BalanceState, 
        arg4 as kotlin.jvm.functions.Function0<*>, 
        arg1 as kotlin.jvm.functions.Function0<*>, 
        arg2 as Function1<* , *>, 
        arg3 as Function1<* , *>, 
        arg5 as Function1<* , *>, receiver as LazyListScope
    )
  }
}
