package unnamed

import kotlinx.serialization.Serializable

/** The phone's microphone capture mode. */
@Serializable
enum class MicMode { DEFAULT, VOICE_COMMUNICATION, VOICE_RECOGNITION, UNPROCESSED }
