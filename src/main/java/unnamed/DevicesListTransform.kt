/*
 * Builds a DevicesList from the routed devices and the echo-cancellation toggle, with the role
 * taken from owner.
 */
package unnamed

/** The combine step of [AudioDeviceManager.devicesFlow]: the routed devices and the toggle, as a [DevicesList]. */
class DevicesListTransform(private val owner: AudioDeviceManager) : suspend (List<AudioDeviceInfo>, Any) -> DevicesList {
    /**
     * toggle must be a Boolean; any other value throws ClassCastException.
     */
    override suspend fun invoke(devices: List<AudioDeviceInfo>, toggle: Any): DevicesList =
        DevicesList(owner.role, devices, toggle as Boolean)
}
