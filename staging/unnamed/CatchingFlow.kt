package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class CatchingFlow<out T>(
    private val upstream: Flow,
    private val handler: FlowFailureHandler,
) : Flow {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            val abort = AbortFlowException(e)
            handleFailure(abort, handler, e)
            throw e
        }

        val safe = SafeCollector(collector, coroutineContext)
        // releaseIntercepted runs on both paths, including when the handler throws.
        try {
            safe.handler(null)
        } catch (e: Throwable) {
            safe.releaseIntercepted()
            throw e
        }
        safe.releaseIntercepted()
    }
}
