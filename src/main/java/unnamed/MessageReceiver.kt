/*
 * Unlike MessageHandler, receive does not suspend, and each receiver names a single kind.
 */
package unnamed

/** Receives the peer's messages of one [kind]; what it returns is the answer. */
interface MessageReceiver {
    val kind: String

    fun receive(message: PeerMessage): PeerMessage?
}
