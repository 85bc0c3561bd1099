/*
 * Something that exposes a snapshot provider, from which its current snapshot is read.
 */
package unnamed

interface SnapshotSource {
    val provider: SnapshotProvider
}
