/*
 * Emits hub devices sorted by name, ignoring case; equal names keep hub order.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The hub's devices in the order of their names. */
class DeviceLister(private val hub: DeviceHub) {
    fun list(): Flow<List<Device>> = hub.devices.map { list -> list.sortedBy { it.name.lowercase() } }
}
