package net.belrivex.wallet

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import net.belrivex.wallet.backend.BelrivexErrorInfo

// Shared lambda holder: classId selects which body runs with the captured value.
public class NavOptionsAndErrorCallbacks(
    @JvmField val arg0: Any?,
    @JvmField val classId: Int
): Function1<Any?, Any?> {
  /**
   * classId 0 needs a NavHostController in arg0 and a NavOptionsBuilder argument. Any other
   * classId needs a MutableState in arg0 and a BelrivexErrorInfo argument.
   */
  public override fun invoke(argument: Any?): Any? = when (classId) {
    0 -> closeOverlaysNavOptions(
        arg0 as NavHostController, 
        argument as androidx.navigation.NavOptionsBuilder
    )
    else -> storeError(
        arg0 as MutableState<*>, argument as BelrivexErrorInfo
    )
  }
}
