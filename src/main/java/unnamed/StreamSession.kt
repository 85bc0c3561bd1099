/*
 * Dispatches the frames of one stream to its handler. Request-n and cancel frames reach the
 * handler only when it supports those payload types, and every other frame goes to receive.
 * Inbound records that the inbound side is closed and passes the cause to the handler.
 */
package unnamed

/** Routes the frames one stream receives to its [handler]; [sink] is the connection the stream writes to. */
class StreamSession(private val handler: RequestHandler, private val sink: FrameSink) {
    /** The stream's inbound side; closing it tells the handler that no more frames come. */
    val inbound = Inbound()

    suspend fun handleFrame(frame: Frame) {
        when {
            // An unsupported RequestN or Cancel frame is dropped here; it is not passed on to
            // receive.
            frame is RequestNFrame -> if (handler.isSupported(PayloadType.RequestN)) handler.request(frame.requestN)
            frame is CancelFrame -> if (handler.isSupported(PayloadType.Cancel)) handler.cancel()
            else -> handler.receive(frame)
        }
    }

    inner class Inbound {
        /**
         * Volatile, so a close made on one thread is visible to readers on another.
         */
        @Volatile
        var closed = false
            private set

        fun close(cause: Throwable? = null) {
            closed = true
            handler.closeInbound(cause)
        }
    }
}
