/*
 * Runs one stream. A child reader coroutine feeds parsed frames into a StreamSession, while
 * handler.collect answers through the same sink. When collect returns or throws, the reader is
 * cancelled so it does not outlive the stream.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one stream of a multiplexed connection: the frames the stream receives go to [handler]
 * while it answers [payload] on the stream. [completion] is the continuation slot of the compiled
 * form and is not used.
 */
class WriteJob(
    private val transport: Transport,
    private val streamId: Int,
    private val connection: StreamConnection,
    private val handler: RequestHandler,
    private val payload: ResourceEvent,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first argument is ignored; every frame goes out on this connection.
        val sink = FrameSink { _, frame -> connection.sendFrame(frame) }
        val session = StreamSession(handler, sink)
        val reader = scope.launch {
            while (true) {
                // A null from receiveFrame means the stream ended. The loop then stops and closes
                // session.inbound, so whatever reads it finishes.
                val bytes = connection.receiveFrame() ?: break
                session.handleFrame(FrameParsing.readFrame(bytes))
            }
            session.inbound.close()
        }
        try {
            handler.collect(ResourceCloser(streamId, sink), payload)
        } finally {
            // finally cancels the reader even when collect throws. Without it, the reader would
            // keep scope from completing.
            reader.cancel()
        }
    }
}
