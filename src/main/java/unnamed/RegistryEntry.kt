/*
 * Base type for entries that own an optional handle and must release what they hold when removed.
 */
package unnamed

/** An entry of an [EntryRegistry]: it may hold a [handle] to release, and is disposed of when cleared. */
abstract class RegistryEntry(@JvmField val handle: EntryHandle?) {
    /**
     * Called when the entry is cleared from its registry.
     */
    abstract fun dispose()
}
