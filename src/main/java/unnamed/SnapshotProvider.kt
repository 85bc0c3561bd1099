/*
 * A fun interface, so a lambda can supply the current snapshot whenever it is asked.
 */
package unnamed

fun interface SnapshotProvider {
    fun current(): Snapshot
}
