/*
 * Sends a request-stream frame asking for initialRequest payloads, publishes the frame sender
 * through sender, and keeps collect suspended until finish is called. StreamRequestFlow awaits
 * sender before reading frames and calls finish when it is done.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/**
 * A request-stream this side sends, asking for [initialRequest] payloads first. [sender] is the
 * stream's outbound side once the request went out; the stream stays open until [finish].
 */
class StreamOperation(private val initialRequest: Int) : StreamPayload(PayloadType.RequestStream) {
    val sender = CompletableDeferred<ResourceCloser>()
    private val finished = CompletableDeferred<Unit>()

    override suspend fun collect(sender: FrameSender, payload: MessagePayload) {
        try {
            sender.sendFrame(RequestFrame(sender.streamId, type, initialRequest, payload))
            this.sender.complete(sender)
        } catch (e: Throwable) {
            // Failing the deferred passes the send error to whoever awaits sender, instead of
            // leaving them waiting.
            this.sender.completeExceptionally(e)
            return
        }
        finished.await()
    }

    fun finish() {
        // complete has no effect after the first call, so finish may be called more than once.
        finished.complete(Unit)
    }
}
