/*
 * Stops sync by closing both of the hub's listeners.
 */
package unnamed

/** Stops sync. */
class SyncStopper(private val hub: SyncHub) {
    suspend fun stop() = hub.stop()
}
