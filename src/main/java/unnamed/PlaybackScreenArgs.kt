package unnamed

/** The device the Playback screen plays audio for. */
data class PlaybackScreenArgs(val deviceId: String)
