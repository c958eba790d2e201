package com.mikepenz.markdown.m3

import androidx.compose.runtime.internal.composableLambdaInstance
import net.belrivex.lib.android.MfaUtilsLambda1
import net.belrivex.wallet.peer.MarkdownSuccessContent

/**
 * Singleton composable lambdas used by the Markdown composables.
 */
object ComposableSingletonsMarkdownKt {
  /**
   * Static fields, so each lambda instance is created once and shared by every caller.
   */
  @JvmField
  val `lambda$408052321` = composableLambdaInstance(408052321, false, MfaUtilsLambda1(28))

  @JvmField
  val `_lambda$_398669803` = composableLambdaInstance(-398669803, false, MarkdownSuccessContent(9))
}
