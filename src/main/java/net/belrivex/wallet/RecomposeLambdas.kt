/*
 * Implements the restart lambda a composer calls to run a composable again: a Function2 of
 * composer and changed value, with classId choosing one of seven bodies. Each typed constructor
 * fixes a classId (1, 2, 4, 5 or 6) and reorders its parameters into the slots that branch reads
 * back. classId 0 and 3 are reachable only through the public constructor that takes classId last.
 * Branches 1 and 2 call the library composable inside Composer.recompose, and the others forward
 * both Int slots, the composer and changed to a Recompose helper. The suppressions allow the
 * unchecked casts and references to non-public declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package net.belrivex.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.mikepenz.markdown.compose.elements.MarkdownListItems
import kotlin.Unit
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.compose.copyToClipboardButtonRecompose
import net.belrivex.wallet.contacts.contactListRecompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.errorCardRecompose
import net.belrivex.wallet.transactions.TransactionStateFilter
import net.belrivex.wallet.transactions.transactionsComposableRecompose
import org.intellij.markdown.ast.ASTNode

// Shared composable restart lambda: classId selects which body runs with the captured values.
public class RecomposeLambdas private constructor(
    @JvmField val classId: Int,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val arg5: Int,
    @JvmField val arg6: Int
): Function2<Any?, Any?, Any?> {

  /**
   * Moves classId from last to first and keeps every other argument in its own slot. For classId 3
   * the caller must put strings in arg0, arg1 and arg3, a Modifier in arg2 and ButtonColors in
   * arg4.
   */
  public constructor(
      arg0: Any?,
      arg1: Any?,
      modifier: Modifier?,
      arg3: Any?,
      arg4: Any?,
      arg5: Int,
      arg6: Int,
      classId: Int
  ) : this(classId, arg0, arg1, modifier, arg3, arg4, arg5, arg6)

  /**
   * Stores the arrangements in arg0 and arg1, the modifier in arg2, overflow in arg3 and content
   * in arg4. maxItemsInEachRow uses the Int slot arg5, and changedFlags goes to arg6, which branch
   * 1 hands to recompose.
   */
  internal constructor(
      modifier: Modifier?,
      horizontal: Arrangement.Horizontal?,
      vertical: Arrangement.Vertical?,
      maxItemsInEachRow: Int,
      overflow: FlowRowOverflow?,
      content: ComposableLambdaImpl?,
      changedFlags: Int
  ) : this(1, horizontal, vertical, modifier, overflow, content, maxItemsInEachRow, changedFlags)

  /**
   * Stores content in arg2 ahead of the callbacks in arg3 and arg4. Branch 2 still passes text,
   * node, value, both callbacks and then content, which restores the parameter order.
   */
  internal constructor(
      text: String?,
      node: ASTNode?,
      value: Int,
      firstCallback: Function1<*, *>?,
      secondCallback: Function1<*, *>?,
      content: ComposableLambdaImpl?,
      changedFlags: Int
  ) : this(2, text, node, content, firstCallback, secondCallback, value, changedFlags)

  /**
   * The four callbacks land in arg3, arg4, arg1 and arg2, and branch 4 reads them back in that
   * order, so contactListRecompose receives first through fourth. changedFlags goes to arg5 and
   * defaultFlags to arg6.
   */
  public constructor(
      list: List<*>?,
      firstCallback: Function1<*, *>?,
      secondCallback: Function1<*, *>?,
      thirdCallback: Function1<*, *>?,
      fourthCallback: Function1<*, *>?,
      changedFlags: Int,
      defaultFlags: Int
  ) : this(4, list, thirdCallback, fourthCallback, firstCallback, secondCallback, changedFlags, defaultFlags)

  /**
   * info and model swap into arg0 and arg1, and branch 5 swaps them back, so errorCardRecompose
   * gets the model, the info, both actions and then the modifier.
   */
  public constructor(
      model: MainViewModel?,
      info: BelrivexErrorInfo?,
      firstAction: Function0<*>?,
      secondAction: Function0<*>?,
      modifier: Modifier?,
      changedFlags: Int,
      defaultFlags: Int
  ) : this(5, info, model, modifier, firstAction, secondAction, changedFlags, defaultFlags)

  /**
   * Stores filter in arg0, model in arg1, handler in arg2 and callback in arg3. The else branch
   * passes model, filter, callback and handler in that order, and any classId above 5 or below 0
   * also ends there.
   */
  public constructor(
      model: MainViewModel?,
      filter: TransactionStateFilter?,
      callback: Function1<*, *>?,
      handler: Function2<*, *, *>?,
      action: Function0<*>?,
      changedFlags: Int,
      defaultFlags: Int
  ) : this(6, filter, model, handler, callback, action, changedFlags, defaultFlags)

  /**
   * Casts are unchecked: composer must be a Composer, and in branches that read it, changed must
   * be an Int. Branches 1 and 2 never read changed.
   */
  public override fun invoke(composer: Any?, changed: Any?): Any? = when (classId) {
    0 -> walletNavHostRecompose(
        arg0 as NavHostController, 
        arg1 as MainViewModel, 
        arg2 as Modifier, 
        arg3 as Function1<* , *>, 
        arg4 as Function1<* , *>, 
        arg5, 
        arg6, composer as Composer, changed as Int
    )
    // recompose receives arg6, the flags stored at construction, not the changed argument of this
    // call.
    1 -> {
        (composer as Composer).recompose(arg6) {
            FlowRow(
                modifier = arg2 as Modifier,
                horizontalArrangement = arg0 as Arrangement.Horizontal,
                verticalArrangement = arg1 as Arrangement.Vertical,
                maxItemsInEachRow = arg5,
                overflow = arg3 as FlowRowOverflow,
                content = arg4 as @Composable FlowRowScope.() -> Unit,
            )
        }
        // Makes the branch result Unit whatever recompose returns.
        Unit
    }
    2 -> {
        (composer as Composer).recompose(arg6) {
            MarkdownListItems(
                arg0 as String,
                arg1 as ASTNode,
                arg5,
                arg3 as RowScope.() -> Modifier,
                arg4 as RowScope.() -> Modifier,
                arg2 as @Composable (Int, Int, ASTNode?) -> Unit,
            )
        }
        Unit
    }
    // arg5 and arg6 go through unchanged as the helper's two Int flags.
    3 -> copyToClipboardButtonRecompose(
        arg0 as String, 
        arg1 as String, 
        arg2 as Modifier, 
        arg3 as String, 
        arg4 as ButtonColors, 
        arg5, 
        arg6, composer as Composer, changed as Int
    )
    // Argument order here must stay in step with the slot order set by the contact-list
    // constructor.
    4 -> contactListRecompose(
        arg0 as List<*>, 
        arg3 as Function1<* , *>, 
        arg4 as Function1<* , *>, 
        arg1 as Function1<* , *>, 
        arg2 as Function1<* , *>, 
        arg5, 
        arg6, composer as Composer, changed as Int
    )
    5 -> errorCardRecompose(
        arg1 as MainViewModel, 
        arg0 as BelrivexErrorInfo, 
        arg3 as kotlin.jvm.functions.Function0<*>, 
        arg4 as kotlin.jvm.functions.Function0<*>, 
        arg2 as Modifier, arg5, arg6, composer as Composer, changed as Int
    )
    else -> transactionsComposableRecompose(
        arg1 as MainViewModel, 
        arg0 as net.belrivex.wallet.transactions.TransactionStateFilter, 
        arg3 as Function1<* , *>, 
        arg2 as Function2<* , * , *>, 
        arg4 as Function0<*>, 
        arg5, 
        arg6, composer as Composer, changed as Int
    )
  }
}
