package unnamed

/** Runs a [SyncOperation] on the state's handle, then waits on that handle. */
class ResourceSyncJob(private val source: SourceHandle, private val target: TargetHandle) {
    suspend operator fun invoke(state: SyncState) {
        // The operation runs to its end before waiting on the handle.
        SyncOperation(target, source, state.handle, 8193L).run(true)
        state.handle.awaitCancel()
    }
}
