/*
 * Forwards values until the predicate first fails, then aborts with AbortFlowException naming this
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class PredicatedCollector<T>(
    val predicate: suspend (T) -> Boolean,
    val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (!predicate(value)) {
            throw AbortFlowException(this)
        }
        downstream.emit(value)
    }
}
