/*
 * Collects a flow by handing every emitted value, null included, to the owner in order.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Adds each collected item to [owner]. */
class ItemCollector(private val owner: ItemOwner) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        owner.add(value)
    }
}
