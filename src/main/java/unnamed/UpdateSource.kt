/*
 * Turns the updates flow into one transform stage per collector. The stage runs a fresh
 * FlowCollectLambda bound to this source, and the upstream flow is collected anew for each
 * collector, so collectors share no lambda state.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transform

/** For each selection (or null) in [updates], a [FlagUpdate] from this source telling whether one is set. */
class UpdateSource(private val updates: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // FlowCollectLambda is a compiled suspend lambda taking (collector, value), so it runs as the
        // transform step.
        val lambda: Any = FlowCollectLambda(null, this)
        @Suppress("UNCHECKED_CAST")
        val step = lambda as suspend FlowCollector<Any?>.(Any?) -> Unit
        updates.transform(step).collect(collector)
    }
}
