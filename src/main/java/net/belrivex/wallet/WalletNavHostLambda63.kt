package net.belrivex.wallet

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.foundation.border.shrink
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue
import kotlin.math.min
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.balances.r8Lambda_uQTZxi3ofxyxOWwF4j78bbwUmSo
import net.belrivex.wallet.main.MainViewModel

// Shared lambda holder: classId selects which body runs with the captured values.
public class WalletNavHostLambda63(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val arg5: Any?,
    @JvmField val classId: Int
): Function1<Any?, Any?> {

  /**
   * Stores primaryAction in arg4 and secondaryAction in arg1, and fixes classId at 2. The else
   * branch reads them back in that order, so both must change together.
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
   * The receiver type depends on classId: NavGraphBuilder for 0, DrawScope for 1, LazyListScope
   * for any other value. A mismatch throws ClassCastException.
   */
  public override fun invoke(receiver: Any?): Any? = when (classId) {
    0 -> r8Lambda_cuiOWi9wcx7NWSjKx_rI0lW_g1k(
        arg0 as MainViewModel, 
        arg1 as Function2<* , * , *>, 
        arg2 as Function1<* , *>, 
        arg3 as Function1<* , *>, 
        arg4 as Function0<*>, 
        arg5 as NavHostController, receiver as NavGraphBuilder
    )
    1 -> {
      val logic = this.arg0 as BorderLogic
      val borderRadius = this.arg1 as RoundRect
      val lastBorderStroke = this.arg2 as Ref.FloatRef
      @Suppress("UNCHECKED_CAST")
      val lastOutline = this.arg3 as Ref.ObjectRef<Path?>
      val borderPath = this.arg4 as Path
      val brush = this.arg5 as Brush
      val drawScope = receiver as DrawScope

      val passedBorderStroke = logic.borderWidth
      // A negative width is clamped to 0, so the inner rect can never grow past the outer one.
      val strokePx = run {
          val borderStroke = passedBorderStroke.`f$0`
          if (borderStroke < 0f) 0f else borderStroke
      }
      // A stroke at least as wide as the shape fills it completely
      val strokeFillsShape = strokePx * 2 > min(
          borderRadius.width.absoluteValue,
          borderRadius.height.absoluteValue
      )

      // The path is rebuilt only when the stroke width differs from the last one drawn. Otherwise
      // the stored outline is drawn again as is.
      if (lastBorderStroke.element != strokePx) {

          // borderPath is reused across draws, so it must be cleared before the new outline is
          // added.
          borderPath.reset()
          borderPath.addRoundRect(borderRadius)

          // Cut out the inner rect unless the stroke fills the whole shape
          if (!strokeFillsShape) {
              // Example: strokePx 4 on a 30 x 20 rect gives 8 > 20, which is false, so the inner
              // rect is inset 4 on each side to 22 x 12. Its corner radii are shrunk by the same
              // amount.
              val strokeOffsetPath = Path()
              strokeOffsetPath.addRoundRect(
                  RoundRect(
                      left = borderRadius.left + strokePx,
                      top = borderRadius.top + strokePx,
                      right = borderRadius.right - strokePx,
                      bottom = borderRadius.bottom - strokePx,
                      topLeftCornerRadius = borderRadius.topLeftCornerRadius.shrink(strokePx),
                      topRightCornerRadius = borderRadius.topRightCornerRadius.shrink(strokePx),
                      bottomRightCornerRadius = borderRadius.bottomRightCornerRadius.shrink(strokePx),
                      bottomLeftCornerRadius = borderRadius.bottomLeftCornerRadius.shrink(strokePx),
                  )
              )
              // Writes the result back into borderPath, leaving a ring strokePx wide.
              borderPath.op(borderPath, strokeOffsetPath, PathOperation.Difference)
          }

          // lastOutline holds the same Path object as borderPath, not a copy made here, so a later
          // reset also changes it.
          lastOutline.element = borderPath

          lastBorderStroke.element = strokePx
      }

      // This is non-null only after the rebuild branch has run once. It throws if lastBorderStroke
      // already equals strokePx before any outline was stored.
      val outline = lastOutline.element!!

      drawScope.drawPath(
          path = outline,
          brush = brush,
      )
      Unit
    }
    else -> r8Lambda_uQTZxi3ofxyxOWwF4j78bbwUmSo(
        arg0 as BalanceState, 
        arg4 as kotlin.jvm.functions.Function0<*>, 
        arg1 as kotlin.jvm.functions.Function0<*>, 
        arg2 as Function1<* , *>, 
        arg3 as Function1<* , *>, 
        arg5 as Function1<* , *>, receiver as LazyListScope
    )
  }
}
