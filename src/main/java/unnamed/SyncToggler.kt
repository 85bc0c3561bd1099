/*
 * Toggles sync by reading the hub's ports once: null means sync is off, so it starts; otherwise it
 * stops.
 */
package unnamed

import kotlinx.coroutines.flow.first

/** Starts sync when it does not run, and stops it when it does. */
class SyncToggler(private val hub: SyncHub) {
    suspend fun toggle() {
        if (hub.ports.first() == null) hub.start() else hub.stop()
    }
}
