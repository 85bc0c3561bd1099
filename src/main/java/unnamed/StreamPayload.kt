/*
 * Base for the requests this side opens. The connection pushes inbound frames into an unbounded
 * channel, and the request reads them in order with next. Request-n, cancel and frame-kind checks
 * do nothing here.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException

/**
 * A request this side opens (response, stream or fire-and-forget): [collect] sends it, and the
 * frames the stream receives wait in order for [next].
 */
abstract class StreamPayload(val type: PayloadType) : RequestHandler {
    private val frames = Channel<Frame>(Channel.UNLIMITED)

    suspend fun next(): Frame = frames.receive()

    override fun receive(frame: Frame) {
        // With an unbounded channel, trySend fails only once the channel is closed. The frame is
        // then closed here.
        if (frames.trySend(frame).isFailure) frame.close()
    }

    override fun closeInbound(cause: Throwable?) {
        // next throws this cause once the buffered frames have been read.
        frames.close(cause ?: ClosedReceiveChannelException("Connection closed"))
    }

    override fun isSupported(type: FrameKind): Boolean = false

    override fun request(i: Int) {}

    override fun cancel() {}
}
