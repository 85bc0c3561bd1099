/*
 * Logs the "enabled" field of each peer message of kind "notification.state" and sends back no
 * reply.
 */
package unnamed

/** Takes the peer's report of whether it shows notifications and writes it to the log. */
class NotificationReceiver(private val state: NotificationState) : MessageReceiver {
    override val kind = "notification.state"

    override fun receive(message: PeerMessage): PeerMessage? {
        // A missing field is logged as the word null.
        Logger.info("Peer notifications: ${message.text("enabled")}")
        return null
    }
}
