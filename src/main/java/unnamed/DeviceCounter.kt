/*
 * Emits the hub's device count only when it changes; renaming a device emits nothing.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** How many devices the hub knows. */
class DeviceCounter(private val hub: DeviceHub) {
    val count: Flow<Int> = hub.devices.map { it.size }.distinctUntilChanged()
}
