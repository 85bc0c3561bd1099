/*
 * Logs each device list change together with the watcher's string form.
 */
package unnamed

/** Handles [monitor]'s device list changes. */
class DeviceListChangeHandler(private val monitor: AudioDeviceWatcher) {
    fun onDeviceListChanged() {
        Logger.info("Audio device list changed ($monitor)", null)
    }
}
