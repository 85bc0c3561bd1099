/*
 * Merges the flows of the given holders into one flow of lists, each list holding every flow's
 * latest value in holder order, and emits all of it.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ListToFlowCollector : suspend (FlowCollector<Any?>, List<OwnerHolder>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, items: List<OwnerHolder>) {
        val flows = items.map { it.flow }
        // With no holders, a single empty list is emitted. Otherwise combine waits until every
        // flow has emitted at least once before producing a list.
        val combinedFlow: Flow<Any?> = if (flows.isEmpty()) {
            flowOf(emptyList<Any?>())
        } else {
            combine(*flows.toList().toTypedArray()) { it.toList() }
        }
        collector.emitAll(combinedFlow)
    }
}
