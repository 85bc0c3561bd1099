/*
 * Switches the storage's "events" entry on or off.
 */
package unnamed

/** The usage-event stream at the analytics service. */
class ThrottledFetcher(private val storage: StorageKeyImpl) {
    fun setEnabled(enabled: Boolean) {
        storage.setEnabled("events", enabled)
    }
}
