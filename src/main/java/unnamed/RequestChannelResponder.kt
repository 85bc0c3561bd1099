/*
 * Implements the responder side of a request-channel stream. Frames from the requester are fed
 * into an unlimited inbound channel: payloads go in, completion closes it, and an error frame
 * closes it with that error. That channel is consumed as the flow the responder works on. The
 * responder's output is forwarded to the sender through the demand limiter, which request-n frames
 * fill. The stream ends with a complete frame, or with an error frame if it fails while still
 * active.
 */
package unnamed

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.isActive

/**
 * Answers a request-channel: the requester's payloads flow into the responder, whose answers go
 * back as the requester asks for them; a failure ends the stream with an error frame.
 */
class RequestChannelResponder(private val task: Task, private val responder: Encoder) : RequestHandler {
    /**
     * Holds the requester's demand; only positive request-n values are added.
     */
    private val limiter = RequestLimiter()
    /**
     * UNLIMITED, so trySend fails only after the channel is closed.
     */
    private val inbound = Channel<ResourceEvent>(Channel.UNLIMITED)

    override suspend fun collect(sender: FrameSender, payload: MessagePayload) {
        try {
            // consumeAsFlow can be collected only once, which fits the single collect per stream.
            responder.flowWith(payload, inbound.consumeAsFlow()).collect(PayloadForwarder(limiter, sender))
            // Sent only after the responder's flow has ended normally.
            sender.sendComplete()
        } catch (e: Throwable) {
            // When the coroutine is already cancelled, for example by the remote cancel, no error
            // frame is sent. The exception is rethrown in both cases.
            if (currentCoroutineContext().isActive) sender.sendFrame(ErrorFrame(sender.streamId, e))
            throw e
        }
    }

    /**
     * Other frame kinds are not routed to request or cancel.
     */
    override fun isSupported(type: FrameKind): Boolean =
        type == PayloadType.RequestN || type == PayloadType.Cancel || type == PayloadType.Payload

    override fun request(i: Int) {
        // Zero and negative demand are ignored.
        if (i > 0) limiter.requests.offer(i)
    }

    /**
     * Cancels the stream's task, which makes collect fail without sending an error frame.
     */
    override fun cancel() = task.cancel("Request was cancelled by remote party")

    override fun receive(frame: Frame) {
        // Payloads go to the inbound flow, and an error fails that flow with the remote error. Any
        // other frame is just closed to release it.
        when (frame) {
            is PayloadFrame -> sendPayload(frame.payload, frame.complete)
            is ErrorFrame -> inbound.close(frame.error)
            else -> frame.close()
        }
    }

    override fun sendPayload(payload: ResourceEvent?, complete: Boolean) {
        // If the channel is closed, the payload is closed here so it is not leaked.
        if (payload != null && inbound.trySend(payload).isFailure) payload.close()
        // Runs even when payload is null, so an empty completing frame still ends the inbound flow
        // normally.
        if (complete) inbound.close()
    }

    override fun closeInbound(cause: Throwable?) {
        // A null cause ends the inbound flow normally; any other cause makes it fail.
        inbound.close(cause)
    }
}
