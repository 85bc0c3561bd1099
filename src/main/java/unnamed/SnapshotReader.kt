package unnamed

/** Reads snapshots against a repository. */
object SnapshotReader {
    /** The repository's entry for [snapshot]; NoSuchElementException when it has none. */
    fun read(repository: SnapshotResourceRepository, snapshot: Snapshot): SnapshotResourceRepository.Entry =
        SnapshotResourceRepository.Entry(repository.ids[snapshot.header] ?: throw NoSuchElementException("No resource for ${snapshot.header}"))
}
