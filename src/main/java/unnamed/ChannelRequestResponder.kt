/*
 * Buffers fragments until a frame arrives without the follows flag, then builds a RequestContext
 * with the joined payload and starts the responder through connection. From then on every call
 * goes to that delegate; before then only cancel and the fragment frames do anything.
 */
package unnamed

import io.rsocket.kotlin.payload.Payload
import kotlinx.io.Buffer

/**
 * Takes a request whose payload comes in fragments: joins the fragments of the request frame and
 * the payload frames that follow it, then starts the responder for the whole request on
 * [connection] and passes it the stream's later frames.
 */
class ChannelRequestResponder(
    private val connection: StreamPump,
    private val handler: ConnectionFrameHandler,
    private val context: RequestContext,
) : RequestHandler {
    private val data = Buffer()
    private var metadata: Buffer? = null
    @Volatile
    private var delegate: RequestHandler? = null

    /**
     * Collecting before the last fragment has arrived throws IllegalStateException.
     */
    override suspend fun collect(sender: FrameSender, payload: MessagePayload) =
        checkNotNull(delegate) { "The request is not complete yet" }.collect(sender, payload)

    /**
     * Before the responder starts, only Cancel frames are accepted.
     */
    override fun isSupported(type: FrameKind): Boolean = delegate?.isSupported(type) ?: (type == PayloadType.Cancel)

    override fun request(i: Int) {
        delegate?.request(i)
    }

    /**
     * Before the responder starts, cancelling drops the buffered fragments and releases the stream
     * id on connection.
     */
    override fun cancel() {
        val started = delegate
        if (started != null) {
            started.cancel()
        } else {
            data.clear()
            metadata?.clear()
            connection.release(context.streamId)
        }
    }

    override fun receive(frame: Frame) {
        val started = delegate
        // Once started, frames pass on unchanged.
        if (started != null) return started.receive(frame)
        // A payload frame with no payload, and any other frame kind, is closed and ignored.
        when (frame) {
            is RequestFrame -> append(frame.payload, frame.follows, frame.complete)
            is PayloadFrame -> frame.payload?.let { append(it, frame.follows, frame.complete) } ?: frame.close()
            else -> frame.close()
        }
    }

    private fun append(fragment: ResourceEvent, follows: Boolean, complete: Boolean) {
        // The metadata buffer is made on the first fragment that has metadata, so a request
        // without any keeps null.
        fragment.metadata?.let { (metadata ?: Buffer().also { metadata = it }).transferFrom(it) }
        data.transferFrom(fragment.data)
        // E.g. a request frame and a payload frame with follows set, then a payload frame without
        // it: all three are joined and the responder starts on the third.
        if (follows) return
        // Takes complete from the last fragment and passes the same data and metadata buffers on,
        // not copies.
        val whole = RequestContext(context.streamId, context.type, context.requestN, Payload(data, metadata), complete)
        // delegate is volatile, so calls on other threads see the started responder.
        delegate = connection.launchResponder(whole, handler)
    }

    /**
     * Before the responder starts, closing the inbound side does nothing.
     */
    override fun closeInbound(cause: Throwable?) {
        delegate?.closeInbound(cause)
    }
}
