package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Exports a request in several sizes. [states] are the peer's states: each is the collection of
 * target names the peer takes at that time. [handler] runs each export.
 */
class ExportController(val states: Flow<Any?>, val handler: ExportHandler) {

    /**
     * One request per size, each a copy of [settings] in that size, run through [handler] whenever the
     * peer takes its target. A newer size ends the older one's wait. Emits each request once run.
     */
    @Suppress("UNCHECKED_CAST")
    fun exports(sizes: Flow<Size>, settings: ExportRequest): Flow<Any?> =
        flow { sizes.collect(MappingCollector(this, settings)) }
            .transformLatest(FlowChainLambda(null, this) as suspend FlowCollector<Any?>.(ExportRequest) -> Unit)
}
