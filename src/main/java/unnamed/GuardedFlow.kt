/*
 * A flow that serves a cached value when one exists and otherwise falls back to an upstream flow
 * whose errors are handed to a handler.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch

/**
 * An entry's resolution: the value already in [state] when there is one, or else [upstream], whose
 * failure goes to [handler] instead of the collector.
 */
class GuardedFlow(
    private val state: MutableStateFlow<Any?>,
    private val upstream: Flow<Any?>,
    private val handler: suspend (FlowCollector<Any?>, Throwable) -> Unit,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val resolved = state.value
        // state is read once, at the start of collection. A null value counts as unresolved, so a
        // null result is fetched from upstream again on every collection.
        if (resolved != null) {
            collector.emit(resolved)
        } else {
            // catch sees only upstream failures; an exception thrown by the collector itself still
            // propagates.
            upstream.catch(handler).collect(collector)
        }
    }
}
