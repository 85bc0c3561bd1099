/*
 * Collects an upstream flow and then runs a failure handler on both outcomes. If collection
 * throws, handleFailure runs the handler on a ThrowingCollector with the cause, and the original
 * exception is rethrown unless the handler throws first. On normal completion the handler runs
 * once on a SafeCollector.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class CatchingFlow<out T>(
    private val upstream: Flow<Any?>,
    private val handler: FlowFailureHandler,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector2) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            val abort = ThrowingCollector(e)
            handleFailure(abort, handler, e)
            throw e
        }

        // This point is reached only after upstream completed normally, so the handler gets a null
        // cause; releaseIntercepted runs whether or not the handler throws.
        val safe = SafeCollector(collector, coroutineContext)
        try {
            safe.handler(null)
        } catch (e: Throwable) {
            safe.releaseIntercepted()
            throw e
        }
        safe.releaseIntercepted()
    }
}

// As kotlinx invokeSafely: a failure of the handler itself wins, with the collection's failure
// added to it as suppressed.
private suspend fun handleFailure(collector: FlowCollector<Any?>, handler: FlowFailureHandler, cause: Throwable?) {
    try {
        collector.handler(cause)
    } catch (e: Throwable) {
        if (cause !== null && cause !== e) e.addSuppressed(cause)
        throw e
    }
}
