package unnamed

/** A cache entry as the store's emitter takes it. */
data class CacheEntryWrapper(val entry: Delayer)
