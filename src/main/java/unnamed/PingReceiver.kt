/*
 * Echoes the body unchanged under the ping's reply kind.
 */
package unnamed

/** Answers a ping with the same body, so the peer can match the answer and time the round trip. */
class PingReceiver : MessageReceiver {
    override val kind = "ping"

    override fun receive(message: PeerMessage) = message.reply(message.body)
}
