package unnamed

/**
 * A device the app knows: a phone in the device hub, or an audio device of this computer that the
 * user can choose for input or output.
 */
data class Device(val id: String, val name: String, val kind: DeviceKind = DeviceKind.DEFAULT, val icon: String? = null)
