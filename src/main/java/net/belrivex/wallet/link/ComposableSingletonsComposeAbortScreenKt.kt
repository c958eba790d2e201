/*
 * Holds fixed composable lambdas that render the abort screen's button labels from string
 * resources, created once so every use shares the same instance.
 */
package net.belrivex.wallet.link

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.belrivex.wallet.R

object ComposableSingletonsComposeAbortScreenKt {

  /**
   * The RowScope receiver lets these fill a Button's content slot.
   */
  internal val keepLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.compose_abort_keep))
  }

  internal val confirmLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.compose_abort_confirm))
  }

  internal val okLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
  }
}
