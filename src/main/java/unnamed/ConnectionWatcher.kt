/*
 * Sorts the watcher's devices with favorites first; the sort is stable, so each group keeps its
 * upstream order.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The devices the Home screen lists: the favorites first, each group in the order they paired. */
class ConnectionWatcher(private val watcher: ScopedDeviceWatcher) {
    val devices: Flow<List<Device>> = watcher.devices.map { list -> list.sortedByDescending { it.favorite } }
}
