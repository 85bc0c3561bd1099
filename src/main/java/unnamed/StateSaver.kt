/*
 * A fun interface, so a suspending lambda can serve as the saver.
 */
package unnamed

/** Persists stored values. */
fun interface StateSaver {
    suspend fun save(value: StoredValue)
}
