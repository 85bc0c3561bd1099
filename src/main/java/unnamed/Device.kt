package unnamed

/**
 * A device the app knows: a phone in the device hub, or an audio device of this computer that the
 * user can choose for input or output. The user marks the devices to keep as [favorite].
 */
data class Device(
    val id: String,
    val name: String,
    val kind: DeviceKind = DeviceKind.DEFAULT,
    val icon: String? = null,
    val favorite: Boolean = false,
)
