/*
 * Runs one outgoing request. It reserves a local stream id, lets the operation send and serve the
 * request through that id's closer, and frees the id when the request ends.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a stream for a request of this side: takes the next local stream id, sends [request]
 * through [operation] and keeps the stream until the operation ends. [completion] is the
 * continuation slot of the compiled form and is not used.
 */
class StreamOpen(
    private val operation: StreamPayload,
    private val request: ResourceEvent,
    private val connection: StreamPump,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = connection.open(operation)
        try {
            operation.collect(connection.closer(id), request)
        } finally {
            // Runs even when collect fails or is cancelled, so the id never stays reserved.
            connection.release(id)
        }
    }
}
