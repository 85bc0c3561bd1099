package unnamed

/** The requester of the connection a RouteHandler answers on. */
typealias fua = Encoder
