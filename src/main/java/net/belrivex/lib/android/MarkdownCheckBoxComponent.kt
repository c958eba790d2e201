/*
 * Renders a markdown task-list item as a plain function of model, composer and change flags:
 * MarkdownCheckBox draws the node's content with the model's text style, and checkBox draws the
 * box.
 */
package net.belrivex.lib.android

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.mikepenz.markdown.compose.components.MarkdownComponentModel
import com.mikepenz.markdown.compose.elements.MarkdownCheckBox
import com.mikepenz.markdown.m3.elements.ComposableSingletonsMarkdownCheckBoxKt
import net.belrivex.wallet.compose.compose

/** The markdown renderer's check-box component: a task list item with the app's check box. */
class MarkdownCheckBoxComponent(@JvmField val classId: Int) : (MarkdownComponentModel, Composer, Int) -> Unit {
    /**
     * The changed flags go to compose, which wraps the rendering.
     */
    override fun invoke(model: MarkdownComponentModel, composer: Composer, changed: Int) = composer.compose(changed) {
        MarkdownCheckBox(
            model.content, model.node, model.typography.text,
        ) { checked, modifier -> ComposableSingletonsMarkdownCheckBoxKt.checkBox(checked, modifier, currentComposer, 0) }
    }
}
