/*
 * Wraps each item of a flow in a TaggedItem with the same fixed tag, keeping their order and
 * emitting nothing else.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The items of [flow], each with [tag]. */
class TaggedFlow(private val flow: Flow<Any?>, private val tag: Any?) : Flow<TaggedItem> {
    override suspend fun collect(collector: FlowCollector<TaggedItem>) = flow.collect { collector.emit(TaggedItem(it, tag)) }
}
