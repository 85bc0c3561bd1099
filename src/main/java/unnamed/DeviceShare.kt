/*
 * Formats a device as "name (id)", for example "Den (abc)"; an unknown id throws.
 */
package unnamed

/** The text that shares a device with someone: its name and its id. */
class DeviceShare(private val hub: DeviceHub) {
    fun text(id: String): String {
        val device = hub.devices.value.find { it.id == id } ?: throw NoSuchElementException("Unknown device $id")
        return "${device.name} (${device.id})"
    }
}
