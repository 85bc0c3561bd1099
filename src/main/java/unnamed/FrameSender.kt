package unnamed

/** The outbound side of a responder stream. */
typealias FrameSender = ResourceCloser
