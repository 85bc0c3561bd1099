/*
 * Exposes the HandshakeSender that handshakes are sent through.
 */
package unnamed

/** Gives the service handshakes are sent through. */
interface HandshakeSource {
    val service: HandshakeSender
}
