/*
 * Runs one responder stream from start to end. Demand and completion reach the handler before
 * collect starts, so the handler already has them when the request payload arrives. Collect gets a
 * closer bound to this stream's id.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a responder stream: hands it the request's initial demand (and completion, for a channel),
 * answers the request through the stream's outbound side, and releases the stream id at the end.
 * [completion] is the continuation slot of the compiled form and is not used.
 */
class RequestLaunch(
    private val context: RequestContext,
    private val handler: RequestHandler,
    private val connection: StreamPump,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (handler.accepts(PayloadType.RequestN)) handler.request(context.requestN)
            if (handler.accepts(PayloadType.Payload) && context.complete) handler.sendPayload(null, true)
            handler.collect(connection.closer(context.streamId), context.payload)
        } finally {
            // Runs even when the handler throws or is cancelled, so the stream id is always given
            // back.
            connection.release(context.streamId)
        }
    }
}
