/*
 * Sends a request-response and waits for the one frame that answers it. Any exception along the
 * way fails response and is not rethrown, so callers learn of failures only through response.
 */
package unnamed

import io.rsocket.kotlin.payload.Payload
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.io.Buffer

/** A request-response this side sends: [response] gets the answer, or the error the responder sent. */
class ResponseOperation : StreamPayload(PayloadType.RequestResponse) {
    /**
     * Once completed, later complete or completeExceptionally calls leave it unchanged.
     */
    val response = CompletableDeferred<ResourceEvent>()

    override suspend fun collect(sender: FrameSender, payload: MessagePayload) {
        var sent = false
        try {
            sender.sendFrame(RequestFrame(sender.streamId, type, 0, payload))
            // Set only after the request frame is out, so the peer knows of the stream only from
            // then on.
            sent = true
            // A payload frame with no payload completes the response with an empty buffer, not
            // null.
            when (val frame = next()) {
                is PayloadFrame -> response.complete(frame.payload ?: Payload(Buffer()))
                is ErrorFrame -> response.completeExceptionally(frame.error)
                else -> {
                    // An unexpected frame is closed before the failure is recorded.
                    frame.close()
                    response.completeExceptionally(InvalidFrameException("Unexpected ${frame.describe()}"))
                }
            }
        } catch (e: Throwable) {
            response.completeExceptionally(e)
            // Only a cancellation after sending makes a further send through PacketSendCoroutine.
            // A failure before sending sends nothing more.
            if (sent && e is kotlinx.coroutines.CancellationException) {
                // NonCancellable lets this send run even though the coroutine is already
                // cancelled.
                withContext(NonCancellable) { PacketSendCoroutine(sender).send() }
            }
        }
    }
}
