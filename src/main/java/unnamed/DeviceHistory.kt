/*
 * Emits the three newest devices, newest first.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The devices that paired last, the newest first (the hub keeps its devices in the order they paired). */
class DeviceHistory(private val hub: DeviceHub) {
    /**
     * [A,B,C,D,E] gives [E,D,C]; with fewer than three, all of them come back reversed.
     */
    val recent: Flow<List<Device>> = hub.devices.map { it.takeLast(RECENT).asReversed() }

    private companion object {
        const val RECENT = 3
    }
}
