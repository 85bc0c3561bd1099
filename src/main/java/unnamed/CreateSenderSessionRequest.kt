package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sender.createSenderSession". */
@Serializable
data class CreateSenderSessionRequest(val name: String)
