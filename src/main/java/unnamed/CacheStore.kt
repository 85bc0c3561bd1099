/*
 * Keeps entries as an immutable map inside a state flow, so readers of entries get whole
 * snapshots.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Cache entries by key. Entries are written through [backend]'s emitter; a later write replaces an earlier one. */
class CacheStore {
    val backend = Backend()

    /** The entries written so far. */
    val entries: StateFlow<Map<String, Any?>> get() = backend.emitter.entries

    class Backend {
        val emitter = Emitter()
    }

    class Emitter {
        val entries = MutableStateFlow<Map<String, Any?>>(emptyMap())

        fun dispatch(wrapper: CacheEntryWrapper) {
            // update retries on contention, so concurrent dispatches lose no entries; a repeated
            // key takes the newer value.
            entries.update { it + (wrapper.entry.key to wrapper.entry.value) }
        }
    }
}
