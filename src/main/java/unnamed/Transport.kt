/*
 * Describes a frame connection that is also a coroutine scope and keeps a table of its streams.
 * receiveHeader reads a new stream's first frame and checks that it is a request frame. It then
 * files the stream connection under the frame's stream id and returns the frame.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A connection with the phone that carries whole frames; its job ends when the connection closes.
 * [receive] is null once the other side closed it.
 */
interface Transport : FrameSink, CoroutineScope {
    val streams: StreamTable

    suspend fun receive(): ByteBuffer2?

    companion object {
        /** The request frame that opens a stream of a multiplexed connection. */
        suspend fun receiveHeader(transport: Transport, connection: StreamConnection): RequestFrame {
            // A stream that ends before it sends anything fails here instead of returning null.
            val bytes = connection.receiveFrame() ?: throw InvalidFrameException("Stream closed before its request frame")
            val frame = FrameParsing.readFrame(bytes)
            if (frame !is RequestFrame) {
                // The caller never gets this frame, so it is closed here before the error is
                // thrown.
                frame.close()
                throw InvalidFrameException("Expected a request frame but got ${frame.describe()}")
            }
            // The connection is registered before the frame is returned, so the table already
            // holds the stream when the caller handles its request.
            transport.streams.put(frame.streamId(), connection)
            return frame
        }
    }
}
