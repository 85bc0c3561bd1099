/*
 * Turns an Outcome into a flow and emits all of it. A Success streams the connection's incoming
 * data through IncomingFlow, a Failure becomes a one-element flow carrying the ConnectionError,
 * and any other Outcome throws UnexpectedState.
 */
package unnamed

import io.rsocket.kotlin.RSocketError.ConnectionError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ResultFlowMapper(
    private val upstream: FlowCollector<Any?>,
    private val value: Outcome
) {

    suspend fun run() {
        val flow = when (value) {
            is Success -> {
                val source = (value.value as Connection).incoming
                IncomingFlow(source)
            }

            is Failure -> {
                val error = value.error as ConnectionError
                val emitter = ValueEmitter(error)
                flowOf(emitter)
            }

            else -> throw UnexpectedState()
        }

        upstream.emitAll(flow)
    }
}
