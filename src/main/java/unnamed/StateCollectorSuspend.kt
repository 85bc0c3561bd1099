/*
 * Gives a collector only the StateFlow value that is current at collection time, so later updates
 * to the flow are never forwarded.
 */
package unnamed

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class StateCollectorSuspend(
    private val source: StateFlow<Any?>,
) {

    // Emits one snapshot, then stays suspended until cancelled.
    suspend fun collectTo(collector: FlowCollector<SourceSnapshot>) {
        collector.emit(SourceSnapshot(source.value))
        awaitCancellation()
    }
}
