package net.belrivex.wallet.peer

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.mikepenz.markdown.compose.MarkdownSuccess
import com.mikepenz.markdown.compose.components.MarkdownComponents
import com.mikepenz.markdown.model.State
import net.belrivex.wallet.compose.compose

/** The markdown renderer's content once parsed: the parsed blocks with the given components. */
class MarkdownSuccessContent(@JvmField val classId: Int) : (State.Success, MarkdownComponents, Modifier, Composer, Int) -> Unit {
    override fun invoke(state: State.Success, components: MarkdownComponents, modifier: Modifier, composer: Composer, changed: Int) =
        composer.compose(changed) { MarkdownSuccess(state, components, modifier) }
}

/** The markdown renderer's check box of a task list item; it only shows whether it is checked. */
class MarkdownTaskCheckBox(@JvmField val classId: Int) : (Boolean, Modifier, Composer, Int) -> Unit {
    override fun invoke(checked: Boolean, modifier: Modifier, composer: Composer, changed: Int) =
        composer.compose(changed) { Checkbox(checked, null, modifier) }
}
