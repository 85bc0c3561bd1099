/*
 * Exposes the hub's combined ports flow for reading; null means sync is off.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Whether sync runs, and on which ports. */
class SyncObserver(hub: SyncHub) {
    val ports: Flow<SyncPorts?> = hub.ports
}
