/*
 * Serves one incoming stream by reading a frame header and choosing a stream handler by frame
 * type. It primes the handler with the requested count and, if the header is complete, an early
 * final payload, then runs a write job. A failure is reported to the handler and closes the
 * payload channel before being rethrown. Once the header is read, the stream id is released; the
 * connection is cancelled on every exit, after that release.
 */
package unnamed

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job

class StreamWriter(
    private val transport: Transport,
    private val connection: StreamConnection,
    private val options: Options
) {

    suspend fun write(scope: TaskScope) {
        try {
            // This check stops a header from being read for a scope that is already cancelled.
            scope.context().ensureActive()
            val header = Transport.receiveHeader(transport, connection)
            val streamId = header.streamId
            val type = header.type
            val requestN = header.requestN
            val payloads = header.payloads
            val complete = header.complete
            try {
                val job = scope.context().job
                // the frame type's ordinal selects the stream handler
                val handler = when (type.ordinal) {
                    5 -> ByteSink(job, options.params)
                    6 -> TextSink(job, options.params)
                    7 -> ChunkSink(job, options.params)
                    8 -> FireAndForgetResponder(job, options.params)
                    else -> throw IllegalStateException("should happen")
                }
                try {
                    if (handler.accepts(FrameType.RequestN))
                        handler.request(requestN)
                    // A header marked complete gets an empty final payload (null data, last=true)
                    // before the write job starts.
                    if (handler.accepts(FrameType.Payload) && complete)
                        handler.sendPayload(null, true)
                    Scopes.run(WriteJob(transport, streamId, connection, handler, payloads, null))
                } catch (e: Throwable) {
                    (handler as StreamFailureHandler).fail(e)
                    payloads.close()
                    throw e
                }
            } finally {
                transport.streams.release(streamId)
            }
        } finally {
            Scopes.cancel(connection, "Stream closed")
        }
    }
}
