/*
 * Serves a request-stream exchange: the payload is mapped to a stream, and its items go to the
 * sender through a PayloadForwarder that shares the RequestLimiter fed by request(). cancel()
 * stops the upstream task.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class ResourceSubscriber(
    private val upstream: Task,
    private val mapper: Requester
) : RequestHandler {
    private val channel = RequestLimiter()

    override suspend fun collect(sender: FrameSender, payload: MessagePayload) {
        try {
            val deferred = mapper.requestStream(payload)
            deferred.collect(PayloadForwarder(channel, sender))
            sender.sendComplete()
        } catch (e: Throwable) {
            // The failure is only reported to the remote side while this coroutine is still active.
            if (Tasks.isActive(coroutineContext)) sender.sendFrame(ErrorFrame(sender.streamId, e))
            throw e
        }
    }

    override fun isSupported(type: FrameKind): Boolean = type == FrameKind.RequestN || type == FrameKind.Cancel

    override fun request(i: Int) {
        // Counts of zero or below are dropped, so only positive demand reaches the limiter.
        if (i <= 0) return
        channel.requests.offer(Integer.valueOf(i))
    }

    override fun cancel() {
        Tasks.cancel(upstream, "Request was cancelled by remote party")
    }
}
