package unnamed

import kotlinx.serialization.Serializable

/** Noise suppression on the phone's microphone. */
@Serializable
enum class MicNoise { OFF, LOW, HIGH }
