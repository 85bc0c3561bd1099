/*
 * Starts both sync listeners through the hub and returns their ports.
 */
package unnamed

/** Starts sync. */
class SyncStarter(private val hub: SyncHub) {
    suspend fun start(): SyncPorts = hub.start()
}
