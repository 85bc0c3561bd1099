package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the transform's flow through an UpstreamCollector that wraps the collector given to
 * run.
 */
class CollectCoroutine(private val transform: ScopedFlowAdapter) {
    suspend fun run(upstream: FlowCollector<Any?>) {
        transform.collect(UpstreamCollector(upstream))
    }
}
