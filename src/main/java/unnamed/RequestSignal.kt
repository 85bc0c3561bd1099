/*
 * Adapts a DiscoveryOptions that is really a ProducerScope into a flow collector. Each emit
 * suspends until the scope's channel takes the value. Any other object fails with
 * ClassCastException on the first emit.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/** Sends each value into [request], the producer scope of the flow that a [RequestEmitter] feeds. */
class RequestSignal(private val request: DiscoveryOptions) : FlowCollector<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any) = (request as ProducerScope<Any>).send(value)
}
