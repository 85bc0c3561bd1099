package unnamed

/** The devices a manager's side can use, with the echo-cancellation toggle shown beside them. */
data class DevicesList(val role: DeviceRole, val devices: List<AudioDeviceInfo>, val echoCancellation: Boolean)
