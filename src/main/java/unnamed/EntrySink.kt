/*
 * Both methods take one key with any number of kinds, none included, as varargs.
 */
package unnamed

/** Takes keys registered as primary or secondary entries of the given kinds. */
interface EntrySink {
    fun addPrimary(key: String, vararg kinds: EntryKind)

    fun addSecondary(key: String, vararg kinds: EntryKind)
}
