/*
 * Binds a FrameSink to one stream id, so a responder can send payloads, errors and completion
 * without repeating the id. Every overload ends in sink.send.
 */
package unnamed

/** The outbound side of one stream: the frames it sends go to [sink] under [streamId]. */
class ResourceCloser(val streamId: Int, private val sink: FrameSink) {
    /** The stream an error frame closes. */
    val closeable: Int get() = streamId

    suspend fun sendFrame(frame: ByteBuffer2) = sink.send(streamId, frame)

    /**
     * The frame is encoded here and then sent as a raw buffer under this stream's id.
     */
    suspend fun sendFrame(frame: Frame) = sendFrame(frame.encode())

    /** Sends [payload] as the next payload of the stream, ending the stream when [complete]. */
    suspend fun emit(type: PayloadType, payload: ResourceEvent, complete: Boolean, flags: Int) {
        // Any other type fails with IllegalStateException before anything is sent.
        check(type == PayloadType.Payload) { "Only payload frames carry a response" }
        // Only the FOLLOWS bit of flags is read, and it becomes the frame's follows flag.
        sendFrame(PayloadFrame(streamId, payload, complete, follows = BitFlags.isSet(flags, BitFlags.FOLLOWS)))
    }

    suspend fun emit(failure: CloseFailure) = sendFrame(failure)

    /**
     * Completion is a payload frame with no payload and the complete flag set.
     */
    suspend fun sendComplete() = sendFrame(PayloadFrame(streamId, null, complete = true))
}
