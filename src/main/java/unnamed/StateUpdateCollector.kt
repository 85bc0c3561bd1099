/*
 * Adapts a state consumer into a flow collector that passes the same update options with every
 * value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class StateUpdateCollector(
    private val consumer: StateConsumer,
    private val options: UpdateOptions,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        consumer.update(value, options)
    }
}
