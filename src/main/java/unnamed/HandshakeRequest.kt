package unnamed

/** A request that travels to the phone as a handshake. */
interface HandshakeRequest
