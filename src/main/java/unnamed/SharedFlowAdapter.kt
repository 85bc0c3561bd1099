/*
 * Adapts the flow-collector interface so that each collected value is forwarded to the owner's
 * shared flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Emits each value into [owner]'s shared flow. */
class SharedFlowAdapter(private val owner: AdjustOwner) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = owner.shared.emit(value)
}
