package unnamed

/** The side that a responder stream asks for its payloads. */
typealias Requester = io.rsocket.kotlin.RSocket
