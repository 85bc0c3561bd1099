package unnamed

import kotlinx.coroutines.awaitCancellation

internal class StateCollectorSuspend(
    private val source: SourceHolder,
) {

    // Emits one snapshot, then stays suspended until cancelled.
    suspend fun collectTo(collector: FlowCollector2<SourceSnapshot>) {
        // source.value is read once, so later changes are never emitted here.
        collector.emit(SourceSnapshot(source.value))
        awaitCancellation()
    }
}
