/*
 * Emits the hub's favorite devices, in hub order, on each list change.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The devices the user marked as favorites. */
class DeviceFavorites(private val hub: DeviceHub) {
    val favorites: Flow<List<Device>> = hub.devices.map { list -> list.filter { it.favorite } }
}
