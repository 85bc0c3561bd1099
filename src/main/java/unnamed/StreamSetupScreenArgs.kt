package unnamed

/** The device and direction of the stream to set up. */
data class StreamSetupScreenArgs(val deviceId: String, val direction: Headers)
