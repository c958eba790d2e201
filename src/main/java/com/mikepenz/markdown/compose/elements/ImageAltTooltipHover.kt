package com.mikepenz.markdown.compose.elements

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState
import com.mikepenz.markdown.model.MarkdownAnnotatorConfig
import kotlinx.coroutines.delay

// Hides the tooltip at once when not hovered, otherwise shows it after the configured delay.
internal suspend fun imageAltTooltipHover(
    config: MarkdownAnnotatorConfig,
    transitionState: MutableTransitionState<Boolean>,
    isHovered: MutableState<Boolean>,
) {
    // Not hovered hides at once with no delay, so the tooltip never lingers after the pointer
    // leaves.
    if (!isHovered.value) {
        transitionState.targetState = false
    } else {
        // If the caller is cancelled during this delay, the tooltip is never shown.
        delay(config.imageAltTooltipHoverDelayMs)
        transitionState.targetState = true
    }
}
