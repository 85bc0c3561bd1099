package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sender.createSenderSession". */
@Serializable
data class CreateSenderSessionResponse(val sessionId: String)
