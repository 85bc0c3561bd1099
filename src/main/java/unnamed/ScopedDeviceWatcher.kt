/*
 * Reads the hub's device flow on each access rather than keeping a copy.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** The hub's devices for watchers that live in [scope]. */
class ScopedDeviceWatcher(private val hub: DeviceHub, private val scope: CoroutineScope) {
    val devices: StateFlow<List<Device>> get() = hub.devices
}
