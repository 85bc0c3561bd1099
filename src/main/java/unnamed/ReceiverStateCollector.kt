/*
 * A pass-through collector that forwards every value to downstream without filtering.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Passes a receiver's device states to [downstream]. */
class ReceiverStateCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Values are forwarded unchanged and in order.
     */
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
