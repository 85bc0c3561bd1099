/*
 * Base for connection setup where subclasses supply stream, request and frame handling, while
 * establish waits for the first frame through awaitPreface and decodes it with the codec, throwing
 * IllegalStateException when none arrives.
 */
package unnamed

abstract class ConnectionEstablisher(val codec: Codec) {

    abstract fun openStream(event: ResourceEvent, options: StreamOptions): StreamHandle
    abstract suspend fun sendRequest(request: OutgoingRequest): Any?
    abstract suspend fun awaitPreface(): ByteBuffer2?
    abstract suspend fun handleFrame(frame: ByteBuffer2): Any?

    suspend fun establish(): Frame {
        val frame = awaitPreface()
            ?: error("Expected frame during connection establishment but nothing was received")
        return codec.decode(0, frame)
    }
}
