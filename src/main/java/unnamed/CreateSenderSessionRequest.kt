package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sender.createSenderSession": the session's name, and the phone's UDP port for the audio. */
@Serializable
data class CreateSenderSessionRequest(val name: String, val port: Int)
