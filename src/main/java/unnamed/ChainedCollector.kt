/*
 * A FlowCollector that hands each value, with the downstream collector, to a step lambda.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Passes each value through [step], which emits what it makes of it to [downstream]. */
class ChainedCollector(
    private val downstream: FlowCollector<Any?>?,
    private val step: suspend (FlowCollector<Any?>, Any?) -> Unit,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws IllegalStateException on the first emit when downstream is null.
        step(checkNotNull(downstream), value)
    }
}
