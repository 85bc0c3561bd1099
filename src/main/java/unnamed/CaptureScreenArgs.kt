package unnamed

/** The device the Capture screen captures audio for. */
data class CaptureScreenArgs(val deviceId: String)
