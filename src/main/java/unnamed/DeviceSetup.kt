package unnamed

/** A legacy connection's side [name], the devices routed to it and the device chosen for it. */
data class DeviceSetup(val name: String, val route: List<AudioDeviceInfo>, val device: AudioDeviceRef) {
    /** The chosen device when the route has it, else the route's default device. */
    fun routedDevice(): AudioDeviceRef =
        (route.find { it.id == device.id } ?: route.first { it.isDefault }).ref
}
