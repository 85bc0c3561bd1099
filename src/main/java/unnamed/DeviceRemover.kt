/*
 * Removes a device and its streams, and an unknown id changes nothing. The streams go first, so
 * none outlives its device.
 */
package unnamed

import kotlinx.coroutines.flow.update

/** Forgets a device; its streams end with it. */
class DeviceRemover(private val hub: DeviceHub) {
    fun remove(id: String) {
        hub.streams.update { list -> list.filterNot { it.deviceId == id } }
        hub.devices.update { list -> list.filterNot { it.id == id } }
    }
}
