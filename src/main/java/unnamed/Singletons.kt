/*
 * Caches lazily built objects by string key under one lock, so each key's object is built once and
 * then shared.
 */
package unnamed

/**
 * A component's cache of singletons: each key is built once, by the first [getOrCreate] that asks
 * for it, and every later call gets the same object. A builder may ask for other keys while it
 * runs (the lock is re-entrant); it must not ask for its own key.
 */
open class Singletons {
    private val instances = HashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrCreate(key: String, create: () -> T): T = synchronized(instances) {
        // Uses containsKey rather than a null check, so a builder that returned null is not called
        // again for that key.
        if (instances.containsKey(key)) return instances[key] as T
        // If create throws, nothing is stored, and the next call for the key runs the builder
        // again.
        val created = create()
        instances[key] = created
        created
    }

    /** The same as [getOrCreate], under the name the session component uses. */
    fun <T> get(key: String, create: () -> T): T = getOrCreate(key, create)
}
