/*
 * Returns the monitor's lastEvent flow as the same object, so both hold one shared state.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

/** What the Home screen shows of the server's activity: the monitor's last event. */
class ServerStatusSource(private val platform: PlatformServices, private val monitor: ServerMonitor) {
    val lastEvent: StateFlow<String?> = monitor.lastEvent
}
