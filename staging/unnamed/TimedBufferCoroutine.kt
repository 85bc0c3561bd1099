package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimedBufferCoroutine(
    private val flow: Flow<Any?>,
    private val delayMillis: Long
) {
    suspend fun run(collector: FlowCollector<Any?>) {
        // Each value is handed to collector through DelayedFlowCollector using delayMillis.
        c84
            .a(flow, -1)
            .collect(DelayedFlowCollector(collector, delayMillis))
    }
}
