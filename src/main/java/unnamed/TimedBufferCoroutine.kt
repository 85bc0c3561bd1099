/*
 * Acts as a flow-builder block that conflates the source flow and collects it with a
 * DelayedFlowCollector using delayMillis. A slow collector therefore sees only the latest value.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate

class TimedBufferCoroutine(
    private val flow: Flow<Any?>,
    private val delayMillis: Long
) : suspend (FlowCollector<Any?>) -> Unit {

    /** The form TimedMergeLauncher builds it in: the window, no completion, then the flow. */
    constructor(window: Duration, completion: Continuation<Any?>?, flow: Flow<Any?>) : this(flow, window.inWholeMilliseconds)

    /**
     * Calling it as a function just delegates to run.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>) = run(collector)

    suspend fun run(collector: FlowCollector<Any?>) {
        flow
            .conflate()
            .collect(DelayedFlowCollector(collector, delayMillis))
    }
}
