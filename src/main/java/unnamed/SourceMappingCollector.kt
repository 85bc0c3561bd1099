/*
 * Turns an Outcome into a flow and emits all of it. A Success value becomes a FlowSource wrapped
 * in MappedFlow, and a Failure becomes a single FailureEvent; anything else throws
 * UnexpectedState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SourceMappingCollector : suspend (FlowCollector2, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector2, input: Any?) {
        val flow: ValueFlow
        val outcome = input as Outcome
        if (outcome is Success) {
            val value = (outcome.value as FlowSource).asFlow()
            flow = MappedFlow(value)
        } else {
            if (outcome !is Failure) {
                throw UnexpectedState()
            }
            flow = SingleEventFlow(FailureEvent(outcome.value as ErrorInfo))
        }

        collector.emitAll(flow)
    }
}
