package unnamed

import kotlinx.coroutines.CoroutineScope

/** The hub's devices for watchers that live in [scope]. */
class ScopedDeviceWatcher(private val hub: DeviceHub, private val scope: CoroutineScope)
