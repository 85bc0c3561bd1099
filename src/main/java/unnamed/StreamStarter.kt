/*
 * Resolves a device by id and returns it only when the filter accepts it; otherwise check throws
 * IllegalStateException naming the device.
 */
package unnamed

/** Says which device may start a configured stream: a known device that the filter lets through. */
class StreamStarter(private val filter: DeviceFilter, private val devices: DeviceUseCaseImpl) {
    fun require(deviceId: String): Device {
        val device = devices.require(deviceId)
        check(filter.accepts(device)) { "${device.name} cannot run a configured stream" }
        return device
    }
}
