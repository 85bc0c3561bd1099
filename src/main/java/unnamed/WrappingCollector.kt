/*
 * Converts each Snapshot to a SnapshotView carrying its header and content, then emits it to the
 * delegate.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class WrappingCollector(private val delegate: FlowCollector<SnapshotView>) : FlowCollector<Snapshot> {
    override suspend fun emit(value: Snapshot) {
        delegate.emit(SnapshotView(value.header, value.content))
    }
}
