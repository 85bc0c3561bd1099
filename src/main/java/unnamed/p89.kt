package unnamed

/** The builder of a response payload. */
typealias p89 = ByteStream
