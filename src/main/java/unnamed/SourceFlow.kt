/*
 * Wraps a flow body so that it gets a child scope for launching helpers while it emits.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** A flow body that runs [block] in its own scope, which ends when the collection ends. */
class SourceFlow(
    private val block: suspend (CoroutineScope, FlowCollector<Any?>) -> Unit,
) : suspend (FlowCollector<Any?>) -> Unit {
    /**
     * coroutineScope waits for every child that block launched, and cancels them all if block or
     * any child fails.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>) = coroutineScope { block(this, collector) }
}
