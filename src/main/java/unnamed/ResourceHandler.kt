/*
 * Adapts a one-shot responder to RequestHandler. collect passes the request payload to handle, and
 * cancel goes to onCancel.
 */
package unnamed

/** A responder stream that answers its request once: [handle] it, and stop on a remote cancel. */
interface ResourceHandler : RequestHandler {
    suspend fun handle(closer: ResourceCloser, event: ResourceEvent)

    fun isCancel(type: PayloadType): Boolean

    fun onCancel()

    override suspend fun collect(sender: FrameSender, payload: MessagePayload) = handle(sender, payload)

    /**
     * A frame kind counts as supported only when isCancel accepts it.
     */
    override fun isSupported(type: FrameKind): Boolean = isCancel(type)

    /**
     * Request-n has no effect on a stream that answers once.
     */
    override fun request(i: Int) {}

    override fun cancel() = onCancel()
}
