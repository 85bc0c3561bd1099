package unnamed

/** The frame types a stream handler takes. */
typealias FrameType = PayloadType
