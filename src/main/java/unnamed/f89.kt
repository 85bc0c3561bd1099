package unnamed

/** The payload RouteHandler takes and answers. */
typealias f89 = io.rsocket.kotlin.payload.Payload
