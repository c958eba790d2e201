/*
 * Keeps shared composable lambdas that show the push or pull direction text on the send screen,
 * each read from string resources when composed.
 */
package net.belrivex.wallet.link

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.belrivex.wallet.R

object ComposableSingletonsComposeSendScreenKt {

  internal val pushDirectionText: @Composable () -> Unit = {
    Text(stringResource(R.string.compose_direction_push))
  }

  internal val pullDirectionText: @Composable () -> Unit = {
    Text(stringResource(R.string.compose_direction_pull))
  }
}
