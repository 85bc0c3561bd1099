/*
 * Narrows the hub's list of streams to the streams of one device.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Watches the streams a device runs. */
class DeviceWatcher(private val hub: DeviceHub) {
    /**
     * Emits only when this device's list changes, so changes to other devices' streams emit
     * nothing.
     */
    fun streams(deviceId: String): Flow<List<AudioStream>> =
        hub.streams.map { list -> list.filter { it.deviceId == deviceId } }.distinctUntilChanged()
}
