/*
 * A suspending, single-method contract for handing a HandshakeMessage to the phone.
 */
package unnamed

/** The phone-side service that takes handshake messages. */
interface HandshakeSender {
    suspend fun send(message: HandshakeMessage)
}
