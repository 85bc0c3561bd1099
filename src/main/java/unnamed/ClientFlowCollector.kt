/*
 * A suspending flow body that requests a stream from the owner's connection endpoint, keyed by the
 * owner's stream index, and re-emits its items.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public class ClientFlowCollector(val owner: ClientSession) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val endpoint = owner.connection.endpoint
        // Suspends until the requested flow completes.
        collector.emitAll(
            endpoint.requestFlow(
                StreamRequest(
                    DefaultOptions,
                    StreamKey(StreamId(owner.streamIndex)),
                    endpoint.address,
                    null,
                ),
            ),
        )
    }
}
