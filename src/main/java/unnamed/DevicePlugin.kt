/*
 * A plugin whose start only starts the device hub's sync in the given scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** The audio devices; the device hub does the work. */
class DevicePlugin(private val devices: DeviceHub, status: StatusReporter, timer: TimerSource) : Plugin {
    override fun start(scope: CoroutineScope) = devices.start(scope)
}
