/*
 * Finds the pending session state for the request's id, waits for the first transformed value and
 * takes it as a SessionResult. It then forwards that result's updates to the given collector
 * through a chain of wrappers.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import unnamed.OutgoingFlow as UpdateSource

class ResultCollector(
    val source: SessionSource,
    val request: ResultRequest
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val sessionId = request.getId().id
        val pendingStates = (source.store as SessionStoreImpl).pendingStates
        val stateFlow = SessionStateFilter(pendingStates, sessionId)
        val transformed = stateFlow.map(SessionStateTransform(sessionId, null))
        // first() suspends until a value arrives and throws if the flow completes without one; the
        // cast fails if that value is not a SessionResult.
        val result = FilteredFlow(transformed).first() as SessionResult
        val updateSource = UpdateSource(result.updates)
        val scoped = toScoped(updateSource)
        // Cancellation is checked before the update stream is collected into the collector.
        currentCoroutineContext().ensureActive()
        val transformer = RequestTransformer(collector)
        val adapter = CollectorAdapter(transformer)
        val bridge = CollectorBridge(adapter)
        scoped.collect(bridge)
    }
}
