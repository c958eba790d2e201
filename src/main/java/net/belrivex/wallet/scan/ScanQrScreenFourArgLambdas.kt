/*
 * Dispatches a four-argument call on classId to one of three bodies, casting the two captures and
 * four arguments to that branch's types. Case 0 renders a pager page from a composable and a
 * MainViewModel. Case 1 draws a Markdown task-list checkbox. Every other classId forwards a
 * PeerManager, a MutableState and an AmountScope, String, Long and String to
 * composeSendPullSubmit. In cases 0 and 1 the last two arguments are the Composer and its change
 * flags.
 */
package net.belrivex.wallet.scan

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.mikepenz.markdown.compose.elements.MarkdownText
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.link.composeSendPullSubmit
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.peer.PeerManager
import org.intellij.markdown.ast.ASTNode

/**
 * Four-argument lambda whose body is selected by [classId]; the two captured values
 * are held in [firstCapture] and [secondCapture].
 */
@Suppress("UNCHECKED_CAST")
public class ScanQrScreenFourArgLambdas(
    val classId: Int,
    val firstCapture: Any?,
    val secondCapture: Any?
) :
    Function4<Any?, Any?, Any?, Any?, Any?> {
    public override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> return scanQrPagerPage(
                firstCapture as Function2<Composer, Int, Unit>,
                secondCapture as MainViewModel,
                p1 as PagerScope,
                p2 as Int,
                p3 as Composer,
                p4 as Int
            )

            1 -> {
                val node = firstCapture as ASTNode
                val style = secondCapture as TextStyle
                val checked = p1 as Boolean
                val modifier = p2 as Modifier
                val composer = p3 as Composer
                val changed = p4 as Int
                // Compose change flags: mark parameters as changed/unchanged unless the caller already did.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(checked)) 4 else 2) or changed
                } else {
                    changed
                }
                // Bits 0x30 describe the modifier: 32 when it differs from the last composition,
                // 16 when it is equal. Example: changed = 0 with a new checked value and the same
                // modifier gives 4 or 16 = 20.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
                }
                // The body is skipped only when (dirty and 0x93) equals 146 (0x92). That means
                // both parameters are unchanged (2 and 16), bit 0x80 is set and bit 1 is clear.
                // The example value 20 gives 0x10, so the body runs.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // Renders a task-list checkbox as "[x] " or "[ ] " in a monospace font.
                    composer.compose((dirty shl 3) and 0x380) { MarkdownText(
                        "[" + (if (checked) "x" else " ") + "] ",
                        node,
                        modifier,
                        style.copy(fontFamily = FontFamily.Monospace),
                    ) }
                } else {
                    // When skipped, Compose keeps the content this group emitted in the previous
                    // composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> return composeSendPullSubmit(
                firstCapture as PeerManager,
                secondCapture as MutableState<*>,
                p1 as AmountScope,
                p2 as String,
                p3 as Long,
                p4 as String
            )
        }
    }
}
