/*
 * Declares a stream handler. The default methods drop or close anything a handler does not use, so
 * stray payloads and frames are still released, and a stream failure reaches closeInbound.
 */
package unnamed

/**
 * The handler of one stream of a connection: [collect] runs the request (a responder answers it, a
 * requester sends it and takes its answer); request-n and cancel frames go to [request] and [cancel]
 * when [isSupported]; payload and error frames to [receive].
 */
interface RequestHandler : StreamFailureHandler {
    suspend fun collect(sender: FrameSender, payload: MessagePayload)

    fun isSupported(type: FrameKind): Boolean

    fun request(i: Int)

    fun cancel()

    /**
     * Delegates to isSupported.
     */
    fun accepts(type: FrameType): Boolean = isSupported(type)

    /** A payload or error frame of the stream; a handler that takes none closes it. */
    fun receive(frame: Frame) = frame.close()

    /** A payload of the stream's requester, the last one when [complete]. */
    fun sendPayload(payload: ResourceEvent?, complete: Boolean) {
        // The default takes no payloads and closes them so their buffers are released.
        payload?.close()
    }

    /** The connection closed under the stream, or the stream failed with [cause]. */
    fun closeInbound(cause: Throwable?) {}

    /**
     * Any stream failure is routed to closeInbound with its cause.
     */
    override fun fail(cause: Throwable) = closeInbound(cause)
}
