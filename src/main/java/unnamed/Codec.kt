/*
 * Parses a frame and checks that it belongs to the expected stream.
 */
package unnamed

/** Decodes the frames a connection receives. */
class Codec {
    /** The frame in [frame], which must be on stream [streamId]. */
    fun decode(streamId: Int, frame: ByteBuffer2): Frame {
        val decoded = FrameParsing.readFrame(frame)
        // A frame for another stream is closed before the throw, because the caller never receives
        // it and so cannot close it.
        if (decoded.streamId() != streamId) {
            decoded.close()
            throw InvalidFrameException("Expected a frame on stream $streamId but got ${decoded.describe()}")
        }
        return decoded
    }
}
