package unnamed

/** The device the details screen shows. */
data class DeviceDetailsScreenArgs(val deviceId: String)
