/*
 * Suspending callback that hands every received value unchanged to the downstream's emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class EmitForwarder(private val downstream: FlowCollector2) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        downstream.emit(value)
    }
}
