package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScopedFlowAdapter(
    val block: suspend (FlowCollector<Any?>) -> Unit,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The wrapped collector is tied to the collecting context and must be released afterwards
        val safeCollector = nvb(collector, coroutineContext)
        // The finally releases the wrapped collector even when block throws or the collection is
        // cancelled.
        try {
            block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
