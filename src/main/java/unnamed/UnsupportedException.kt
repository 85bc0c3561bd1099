package unnamed

/** A setup frame asking for what this side does not support; sent back as an UNSUPPORTED_SETUP error. */
typealias UnsupportedException = io.rsocket.kotlin.RSocketError.Setup.Unsupported
