package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "receiver.createReceiverSession". */
@Serializable
data class CreateReceiverSessionResponse(val sessionId: String)
