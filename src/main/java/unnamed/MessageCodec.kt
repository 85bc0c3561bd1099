/*
 * Both directions use PeerMessage's serializer on the shared JsonCodecs instance. decode throws a
 * SerializationException for a frame it cannot parse.
 */
package unnamed

/** Turns the peer's JSON frames into [PeerMessage]s and messages back into frames, with the app's shared JSON codec. */
class MessageCodec {
    fun decode(frame: String): PeerMessage = JsonCodecs.instance.decodeFromString(PeerMessage.serializer(), frame)

    fun encode(message: PeerMessage): String = JsonCodecs.instance.encodeToString(PeerMessage.serializer(), message)
}
