/*
 * Handles peer messages of kind "buffer" by logging their size; it never sends a reply.
 */
package unnamed

/** Takes the peer's report of its audio buffer size and writes it to the log. */
class BufferReceiver : MessageReceiver {
    override val kind = "buffer"

    override fun receive(message: PeerMessage): PeerMessage? {
        Logger.info("Peer buffer size: ${message.text("size")}")
        return null
    }
}
