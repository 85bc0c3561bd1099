/*
 * Wraps the entry and dispatches it through the store backend's emitter.
 */
package unnamed

class CacheStorageWriter(private val store: CacheStore, private val entry: Delayer) {

    suspend operator fun invoke() {
        store.backend.emitter.dispatch(CacheEntryWrapper(entry))
    }
}
