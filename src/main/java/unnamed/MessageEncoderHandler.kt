/*
 * Takes every kind ending in the reply suffix and always returns null, so a reply it sends is
 * never posted back on the bus.
 */
package unnamed

/** Sends the replies to the peer: encodes each with the message codec and hands the frame to the gateway. */
class MessageEncoderHandler(private val codec: MessageCodec, private val gateway: RequestGateway) : MessageHandler {
    override fun takes(kind: String) = kind.endsWith(PeerMessage.REPLY)

    override suspend fun handle(message: PeerMessage): PeerMessage? {
        gateway.send(codec.encode(message))
        return null
    }
}
