package unnamed

/** A request or response payload of the protocol with the phone: data and optional metadata. */
typealias ResourceEvent = io.rsocket.kotlin.payload.Payload
