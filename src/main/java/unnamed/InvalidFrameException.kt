package unnamed

/** A frame that is not what the protocol expects at that point; sent back as an INVALID_SETUP error. */
typealias InvalidFrameException = io.rsocket.kotlin.RSocketError.Setup.Invalid
