/*
 * Shows each peer message of kind "notification" through the notifier and sends back no reply.
 */
package unnamed

/** Shows the notifications the peer sends (a title and a text) through the notifier. */
class NotificationHandler(
    private val notifier: Notifier,
    private val codec: MessageCodec,
    private val dispatchers: DispatcherProvider,
) : MessageHandler {
    override fun takes(kind: String) = kind == "notification"

    override suspend fun handle(message: PeerMessage): PeerMessage? {
        // A missing title or text shows as an empty string rather than failing the message.
        notifier.show(message.text("title").orEmpty(), message.text("text").orEmpty())
        return null
    }
}
