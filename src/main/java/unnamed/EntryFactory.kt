/*
 * Maps a resolved value to what one target receives.
 */
package unnamed

/** What a target receives of its entry's resolved value. */
fun interface EntryFactory {
    fun create(value: Any?, target: ResolveTarget): Any?
}
