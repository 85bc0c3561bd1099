/*
 * Formats each peer message of kind "event" and posts it to the event queue, without sending the
 * peer any reply.
 */
package unnamed

/** Puts the platform events the peer reports (a name and a detail) on the event queue, formatted. */
class PlatformEventHandler(
    private val events: EventQueue,
    private val gateway: RequestGateway,
    private val platform: PlatformServices,
    private val formatter: EventFormatter,
) : MessageHandler {
    override fun takes(kind: String) = kind == "event"

    override suspend fun handle(message: PeerMessage): PeerMessage? {
        events.post(formatter.format(message))
        // Null tells the caller that there is no answer to send back.
        return null
    }
}
