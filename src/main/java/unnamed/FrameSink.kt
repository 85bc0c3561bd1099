/*
 * A single-method sink that the frames of a connection's streams go through, keyed by stream id.
 */
package unnamed

/** Where the frames of a connection's streams are written. */
fun interface FrameSink {
    suspend fun send(streamId: Int, frame: ByteBuffer2)
}
