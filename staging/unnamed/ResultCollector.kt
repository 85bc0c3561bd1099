package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(
    val source: SessionSource,
    val request: ResultRequest
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val sessionId = request.getId().id
        // Casts the store to SessionStoreImpl, so any other store type throws.
        val pendingStates = (source.store as SessionStoreImpl).pendingStates
        val stateFlow = SessionStateFilter(pendingStates, sessionId)
        val transformed = TransformedFlow(stateFlow, SessionStateTransform(sessionId, null))
        val result = FlowBuilder.await(FilteredFlow(transformed)) as SessionResult
        val updateSource = UpdateSource(result.updates)
        val scoped = toScoped(updateSource)
        // The collector is opened before the update stream is collected into it.
        FlowBuilder.open(collector)
        val transformer = RequestTransformer(collector)
        val adapter = CollectorAdapter(transformer)
        val bridge = CollectorBridge(adapter)
        scoped.collect(bridge)
    }
}
