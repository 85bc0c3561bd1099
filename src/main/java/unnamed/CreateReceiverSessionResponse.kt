package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "receiver.createReceiverSession": the session, and the UDP port its audio packets are taken on. */
@Serializable
data class CreateReceiverSessionResponse(val sessionId: String, val port: Int)
