/*
 * Sends a single request frame of this payload's type on the sender's stream and reports the
 * outcome through sent, so whoever awaits sent gets either completion or the exception from the
 * send.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/** A fire-and-forget this side sends; [sent] completes once the request frame went out. */
class FireAndForgetOperation : StreamPayload(PayloadType.RequestFnF) {
    val sent = CompletableDeferred<Unit>()

    override suspend fun collect(sender: FrameSender, payload: MessagePayload) {
        try {
            sender.sendFrame(RequestFrame(sender.streamId, type, 0, payload))
            sent.complete(Unit)
        } catch (e: Throwable) {
            sent.completeExceptionally(e)
        }
    }
}
