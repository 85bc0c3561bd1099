package unnamed

import kotlinx.serialization.Serializable

/** Where the phone plays received audio. */
@Serializable
enum class AudioOutput { SPEAKER, EARPIECE, HEADSET }
