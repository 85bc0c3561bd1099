/*
 * Forwards each emitted value, cast to StatusEntry, to the wrapped collector as a Status.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

private class ConvertingCollector(private val delegate: FlowCollector2): FlowCollector2 {
    override suspend fun emit(value: Any?) {
        delegate.emit(
            Status(statusValueOf(value as StatusEntry))
        )
    }
}
