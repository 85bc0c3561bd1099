package unnamed

/** The local audio devices the user chose; null when there is no choice yet. */
data class DeviceState(val endpoint: AudioEndpointConfig?)
