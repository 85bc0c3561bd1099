package unnamed

/** The microphone configuration to send; null while there is none. */
data class AudioConfigState(val audioConfig: AudioConfig?)
