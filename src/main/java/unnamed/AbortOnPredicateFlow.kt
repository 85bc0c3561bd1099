/*
 * Collector that ignores values until the predicate accepts one, then stores that value in the
 * sink and aborts collection by throwing AbortFlowException.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class AbortOnPredicateFlow(
    val predicate: suspend (Any?) -> Boolean,
    val sink: MutableStateFlow<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (!predicate(value)) {
            return
        }
        sink.value = value
        throw AbortFlowException(this)
    }
}
