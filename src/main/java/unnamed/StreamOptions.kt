package unnamed

/** A request this side opens on a connection. */
typealias StreamOptions = StreamPayload
