package unnamed

/** The key of a receiver's session: the device it receives from. */
data class SessionKey(val id: DeviceId)
