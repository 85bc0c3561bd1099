/*
 * Drops the hub devices that are neither favorites nor streaming.
 */
package unnamed

import kotlinx.coroutines.flow.getAndUpdate

/** Forgets the devices that are neither favorites nor running a stream. */
class DeviceCleaner(private val hub: DeviceHub) {
    /** The number of devices forgotten. */
    fun clean(): Int {
        val streaming = hub.streams.value.map { it.deviceId }.toSet()
        fun kept(device: Device) = device.favorite || device.id in streaming
        // getAndUpdate returns the old list, so counting its unkept devices gives the number
        // dropped: with 5 devices and 3 kept, it returns 2.
        return hub.devices.getAndUpdate { list -> list.filter(::kept) }.count { !kept(it) }
    }
}
