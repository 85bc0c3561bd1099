/*
 * Handles peer messages of kind codec by logging their codec text, and always returns null, so no
 * reply message comes of it.
 */
package unnamed

/** Takes the peer's report of its audio codec and writes it to the log. */
class CodecReceiver(private val codec: MessageCodec) : MessageReceiver {
    override val kind = "codec"

    override fun receive(message: PeerMessage): PeerMessage? {
        Logger.info("Peer codec: ${message.text("codec")}")
        return null
    }
}
