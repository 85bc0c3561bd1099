package unnamed

import kotlinx.serialization.Serializable

/** The response of the route "sessions.changeAudioDevice". */
@Serializable
data class ChangeAudioDeviceResponse(val deviceId: String)
