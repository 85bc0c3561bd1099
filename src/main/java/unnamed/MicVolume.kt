package unnamed

import kotlinx.serialization.Serializable

/** Gain applied to the phone's microphone. */
@Serializable
enum class MicVolume { LOW, NORMAL, HIGH }
