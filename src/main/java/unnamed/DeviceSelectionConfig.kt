package unnamed

/** A stored choice: [device] is the device of direction [type]. */
data class DeviceSelectionConfig(val type: AudioType, val device: AudioDeviceRef)
