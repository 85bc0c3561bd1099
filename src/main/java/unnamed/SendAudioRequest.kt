package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sender.sendAudio". */
@Serializable
data class SendAudioRequest(val sessionId: String, val enabled: Boolean)
