package com.mikepenz.markdown.m3.elements

import androidx.compose.runtime.internal.composableLambdaInstance
import net.belrivex.wallet.peer.MarkdownTaskCheckBox

/**
 * Singleton composable lambdas used by the Markdown check box.
 */
object ComposableSingletonsMarkdownCheckBoxKt {
  /**
   * Created once when the class loads, then reused on every access.
   */
  @JvmField
  val checkBox = composableLambdaInstance(697710124, false, MarkdownTaskCheckBox(1))
}
