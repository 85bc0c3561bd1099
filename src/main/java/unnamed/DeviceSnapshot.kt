package unnamed

/** The names of this computer's audio devices at one moment. */
data class DeviceSnapshot(val devices: List<String>)
