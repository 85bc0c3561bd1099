package unnamed

/** The frame types a responder stream takes. */
typealias FrameKind = PayloadType
