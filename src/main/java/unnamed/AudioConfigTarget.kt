package unnamed

import kotlinx.serialization.Serializable

/** Which side an audio-session setting applies to. */
@Serializable
enum class AudioConfigTarget { PHONE, COMPUTER }
