/*
 * Handles an incoming fire-and-forget by passing the payload to responder; isSupported is false
 * for every frame kind, and request and cancel do nothing.
 */
package unnamed

/** Takes a fire-and-forget: hands it to the responder and sends nothing back. */
class FireAndForgetResponder(private val task: Task, private val responder: Encoder) : RequestHandler {
    override suspend fun collect(sender: FrameSender, payload: MessagePayload) = responder.collect(payload)

    override fun isSupported(type: FrameKind): Boolean = false

    override fun request(i: Int) {}

    override fun cancel() {}
}
