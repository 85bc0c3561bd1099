/*
 * Relays wrapper's flow, mapping each value through wrapper's factory for one target.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** Emits what [target] receives of each value its entry resolves. [completion] is not used. */
class EntryFlowBlock(
    private val wrapper: EntryWrapper,
    private val target: ResolveTarget,
    completion: Continuation<Any?>?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // factory is read for each value, and each emit waits for the collector before the next
        // value is taken.
        wrapper.flow.collect { collector.emit(wrapper.factory.create(it, target)) }
    }
}
