/*
 * Binds value, takes the FlowProvider's flow for owner, wraps it in BoundFlow and emits all of its
 * elements downstream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ScopedFlowCollector(
    private val owner: Headers,
    private val upstream: FlowCollector<Any?>,
    private val value: Wrapper
) {

    suspend fun run() {
        val wrapped: Wrapper = wrapCatching {
            WrapperBinder(this)
                .bind(value)
                .let { it as FlowProvider }
                .flowFor(owner)
                .let(::BoundFlow)
        }

        // Empty and failed results are passed on as single-value flows.
        val flow = when (wrapped) {
            // In the ValueEmitter branch the carried value must be a FlowFailure, and in the
            // WrappedValue branch it must be a Flow; otherwise the casts throw ClassCastException.
            EmptyWrapper -> flowOf(EmptyWrapper)
            is ValueEmitter -> flowOf(ValueEmitter(wrapped.value as FlowFailure))
            is WrappedValue -> wrapped.value as Flow<*>
        }

        upstream.emitAll(flow)
    }
}
