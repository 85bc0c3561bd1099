/*
 * Renames a device: "  Den " becomes "Den". A blank name throws before the hub is touched; an
 * unknown id throws from the hub.
 */
package unnamed

/** Renames a device. */
class DeviceRename(private val hub: DeviceHub) {
    /** The name is trimmed and may not be blank. */
    fun rename(id: String, name: String): Device {
        val trimmed = name.trim()
        require(trimmed.isNotEmpty()) { "A device name cannot be blank" }
        return hub.changeDevice(id) { it.copy(name = trimmed) }
    }
}
