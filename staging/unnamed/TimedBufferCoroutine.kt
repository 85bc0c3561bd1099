package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate

class TimedBufferCoroutine(
    private val flow: Flow<Any?>,
    private val delayMillis: Long
) {
    suspend fun run(collector: FlowCollector<Any?>) {
        // Each value is handed to collector through DelayedFlowCollector using delayMillis.
        flow
            .conflate()
            .collect(DelayedFlowCollector(collector, delayMillis))
    }
}
