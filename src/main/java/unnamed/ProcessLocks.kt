/*
 * create makes a fresh lock on every call, so two calls never share a lock.
 */
package unnamed

/** Makes the locks of the stores, a new one for each store. */
object ProcessLocks {
    @JvmStatic
    fun create(): ProcessLock = ProcessLock()
}
