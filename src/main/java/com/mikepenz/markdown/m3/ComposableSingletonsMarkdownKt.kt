/*
 * Holds two composable lambdas in static fields, each built once through composableLambdaInstance
 * so that every reader of a field gets the same instance.
 */
package com.mikepenz.markdown.m3

import androidx.compose.runtime.internal.composableLambdaInstance
import net.belrivex.lib.android.MarkdownCheckBoxComponent
import net.belrivex.wallet.peer.MarkdownSuccessContent

/**
 * Singleton composable lambdas used by the Markdown composables.
 */
object ComposableSingletonsMarkdownKt {
  @JvmField
  val checkBoxComponent = composableLambdaInstance(408052321, false, MarkdownCheckBoxComponent(28))

  @JvmField
  val successContent = composableLambdaInstance(-398669803, false, MarkdownSuccessContent(9))
}
