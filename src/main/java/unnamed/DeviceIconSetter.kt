/*
 * Sets a device's icon through the hub; an unknown id throws.
 */
package unnamed

/** Sets the icon a device is shown with (null for none). */
class DeviceIconSetter(private val hub: DeviceHub) {
    fun set(id: String, icon: String?): Device = hub.changeDevice(id) { it.copy(icon = icon) }

    companion object {
        /**
         * Offered as buttons on the details screen.
         */
        val ICONS = listOf("phone", "tablet", "headset")
    }
}
