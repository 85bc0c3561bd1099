package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "receiver.createReceiverSession". */
@Serializable
data class CreateReceiverSessionRequest(val name: String)
