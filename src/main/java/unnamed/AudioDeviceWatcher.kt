/*
 * A suspending watch over the host's device list for changes.
 */
package unnamed

/** Watches the host's audio device list for changes. */
interface AudioDeviceWatcher {
    suspend fun watch()
}
