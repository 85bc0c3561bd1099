/*
 * Checks for cancellation inside a flow collector.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/** Checks that a collector's coroutine still runs. */
object Emitters {
    /**
     * Reads the calling coroutine's context and throws CancellationException once its Job is
     * cancelled.
     */
    suspend fun ensureActive(collector: FlowCollector<*>) = currentCoroutineContext().ensureActive()
}
