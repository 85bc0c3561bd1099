package unnamed

/** This computer's resolved device id. */
data class DeviceId(val value: String)
