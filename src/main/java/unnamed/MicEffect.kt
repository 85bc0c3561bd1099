package unnamed

import kotlinx.serialization.Serializable

/** An audio effect the phone can apply to the microphone. */
@Serializable
enum class MicEffect { ECHO_CANCELER, GAIN_CONTROL, NOISE_SUPPRESSOR }
