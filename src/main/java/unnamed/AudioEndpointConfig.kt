package unnamed

/** The chosen output and input devices; null for the system default. */
data class AudioEndpointConfig(val outputDevice: AudioDeviceRef?, val inputDevice: AudioDeviceRef?)
