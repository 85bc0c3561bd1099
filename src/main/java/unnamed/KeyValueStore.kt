/*
 * A marker for value sources, plus one that loads values by name.
 */
package unnamed

/** Where values come from. */
interface ValueSource

/** A [ValueSource] that loads values by name. */
interface KeyValueStore : ValueSource {
    suspend fun load(name: String): Any?
}
