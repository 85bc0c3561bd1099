package unnamed

/** The payload a responder stream answers. */
typealias MessagePayload = io.rsocket.kotlin.payload.Payload
