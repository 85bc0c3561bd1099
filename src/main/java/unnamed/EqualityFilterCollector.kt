/*
 * Passes downstream only events whose key equals expected; a non-KeyedEvent value fails the cast.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class EqualityFilterCollector(val downstream: FlowCollector2, val expected: MatchKey) : FlowCollector2 {
    override suspend fun emit(value: Any?) {
        if ((value as KeyedEvent).key == expected) {
            downstream.emit(value)
        }
    }
}
