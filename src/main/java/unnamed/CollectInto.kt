package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Emits the owner's current snapshot to the collector.
internal suspend fun collectInto(collector: FlowCollector<Snapshot>, owner: SnapshotSource) {
    val snapshot = owner.provider.current()
    collector.emit(snapshot)
}
