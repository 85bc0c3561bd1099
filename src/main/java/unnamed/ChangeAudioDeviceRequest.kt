package unnamed

import kotlinx.serialization.Serializable

/** The request of the route "sessions.changeAudioDevice". */
@Serializable
data class ChangeAudioDeviceRequest(val sessionId: String, val deviceId: String)
