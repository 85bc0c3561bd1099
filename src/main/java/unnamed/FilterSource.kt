/*
 * key may be null, and accept suspends, so it must be called from a coroutine.
 */
package unnamed

/** Takes the entries whose key is [key]. */
interface FilterSource {
    val key: String?

    suspend fun accept(entry: Entry)
}
