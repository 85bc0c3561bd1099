package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sender.sendAudio". */
@Serializable
data class SendAudioResponse(val sending: Boolean)
