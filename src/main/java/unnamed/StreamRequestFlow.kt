/*
 * Feeds a request-stream's payloads to a flow collector. It opens a StreamOperation on the
 * connection, waits for its sender, then reads frames until the responder completes or fails.
 * After each emitted payload it asks the buffer channel how many more payloads to request.
 */
package unnamed

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The payloads of a request-stream for [request] on [connection]: asks for them as the
 * [BufferChannel] says, ends with the responder's completion or error, and cancels the stream when
 * the collector stops first.
 */
class StreamRequestFlow(private val connection: StreamPump, private val request: ResourceEvent) : RequestFlow() {
    override suspend fun collectWithBuffer(collector: FlowCollector<Any?>, channel: BufferChannel, capacity: Int) {
        val operation = StreamOperation(channel.firstRequest(capacity))
        connection.openStream(request, operation)
        try {
            // Rethrows the send error if the request frame never went out.
            val sender = operation.sender.await()
            var done = false
            try {
                while (!done) {
                    when (val frame = operation.next()) {
                        is PayloadFrame -> {
                            done = frame.complete
                            val payload = frame.payload
                            // Only frames flagged next and carrying a payload are emitted. A bare
                            // completion frame just ends the loop.
                            if (frame.next && payload != null) {
                                collector.emit(payload)
                                val more = channel.nextRequest()
                                // When nextRequest returns 0, nothing is sent. When it returns 4,
                                // a request for four more is sent, unless the stream has already
                                // completed.
                                if (more > 0 && !done) sender.sendFrame(RequestNFrame(sender.streamId, more))
                            }
                        }
                        is ErrorFrame -> {
                            done = true
                            throw frame.error
                        }
                        else -> frame.close()
                    }
                }
            } catch (e: Throwable) {
                // If the loop stops early because the collector threw or was cancelled, the cancel
                // is sent under NonCancellable so it still goes out. An error frame sets done
                // first, so no cancel is sent.
                if (!done) withContext(NonCancellable) { PacketSendCoroutine(sender).send() }
                throw e
            }
        } finally {
            // Releases StreamOperation.collect, which suspends until finish is called.
            operation.finish()
        }
    }
}
