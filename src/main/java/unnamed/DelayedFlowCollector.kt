/*
 * Forwards each value to upstream and then suspends for delayMillis. The pause follows the
 * emission, so the first value goes out at once.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DelayedFlowCollector(
    val upstream: FlowCollector<Any?>,
    val delayMillis: Long,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        upstream.emit(value)
        delay(delayMillis)
    }
}
