/*
 * Wraps a device's id; of copies the id from an AudioDeviceRef.
 */
package unnamed

/** The ids a device is known by. */
data class DeviceIds(val id: String) {
    companion object {
        fun of(device: AudioDeviceRef): DeviceIds = DeviceIds(device.id)
    }
}
