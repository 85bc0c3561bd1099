/*
 * Handles stream-0 frames by their type; any other frame type ends the connection with
 * InvalidFrameException.
 */
package unnamed

/**
 * The connection-level side of a connection: [responder] answers the peer's requests, and the frames
 * of stream 0 are handled here. An error frame there ends the connection with its error.
 */
class ConnectionFrameHandler(val responder: Encoder, private val sink: FrameSink) {
    suspend fun handleConnectionFrame(frame: Frame) {
        when (frame) {
            is ErrorFrame -> throw frame.error
            is KeepAliveFrame -> if (frame.respond) sink.send(0, KeepAliveFrame(false, frame.lastPosition).encode())
            is MetadataPushFrame -> responder.emit(frame.metadata)
            else -> {
                // Closed before the throw, because no one else will receive this frame.
                frame.close()
                throw InvalidFrameException("Unexpected ${frame.describe()}")
            }
        }
    }
}
