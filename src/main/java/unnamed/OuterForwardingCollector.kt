/*
 * Passes every value unchanged to the downstream collector, suspending for as long as it does.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each value to [downstream]. */
class OuterForwardingCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
