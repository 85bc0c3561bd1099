/*
 * Maps every upstream value through a suspending transform before passing it to the collector, one
 * value at a time and in order. A second entry point serves callers that pass a continuation by
 * hand. That entry point has its own JVM name because the suspend collect already compiles to
 * collect(collector, continuation).
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** [upstream] with each value replaced by what [transform] makes of it. */
class TransformingFlow(
    private val upstream: Flow<Any?>,
    private val transform: suspend (Any?) -> Any?,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The transform finishes before emit is called, and the next upstream value waits until
        // both are done.
        upstream.collect { collector.emit(transform(it)) }
    }

    /** [collect] called from a state machine with its own continuation: returns COROUTINE_SUSPENDED when it suspends. */
    @JvmName("collectWith")
    fun collect(collector: FlowCollector<Any?>, completion: Continuation<Any?>): Any? =
        suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(completion)
}
