package com.mikepenz.markdown.model

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecting any flow that emits at least one value with this collector fails on the first value.
 */
internal class StreamingMarkdownStateCollector<T> : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Every emission fails; the emitted value is never used.
        throw NullPointerException()
    }
}
