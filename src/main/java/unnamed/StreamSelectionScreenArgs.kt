package unnamed

/** The device whose streams the selection screen offers. */
data class StreamSelectionScreenArgs(val deviceId: String)
