package unnamed

/** Reads snapshots against a repository. */
object SnapshotReader {
    /** The repository's entry for [snapshot]; NoSuchElementException when it has none. */
    fun read(repository: Repository3, snapshot: Snapshot): Repository3.Entry =
        Repository3.Entry(repository.ids[snapshot.header] ?: throw NoSuchElementException("No resource for ${snapshot.header}"))
}
