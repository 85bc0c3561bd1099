/*
 * A fun interface, so any lambda can serve as a handle's release action.
 */
package unnamed

/** A hold that a registry entry keeps on something outside it; [release] gives it back. */
fun interface EntryHandle {
    fun release()
}
