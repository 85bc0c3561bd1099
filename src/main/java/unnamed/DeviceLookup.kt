/*
 * Looks up devices by id, either in the hub's current list or as a flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Finds the hub's devices by id. */
class DeviceLookup(private val hub: DeviceHub, private val platform: PlatformServices) {
    /**
     * Reads the list once and returns the first device with the id, or null.
     */
    fun find(id: String): Device? = hub.devices.value.find { it.id == id }

    /** The device [id] now and after each change; null while the hub does not know it. */
    fun watch(id: String): Flow<Device?> = hub.devices.map { list -> list.find { it.id == id } }.distinctUntilChanged()
}
