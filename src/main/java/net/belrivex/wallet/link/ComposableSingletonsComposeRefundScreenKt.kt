/*
 * Keeps shared composable lambdas for the refund screen's title and its cancel and override button
 * labels, each reading a string resource when composed.
 */
package net.belrivex.wallet.link

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.belrivex.wallet.R

object ComposableSingletonsComposeRefundScreenKt {

  /**
   * Unlike the labels, this takes no receiver, so it fits a plain composable slot such as a title.
   */
  internal val titleText: @Composable () -> Unit = {
    Text(stringResource(R.string.compose_refund_title))
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val alreadySentOverrideLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.compose_refund_already_sent_override))
  }
}
