/*
 * A flow body that emits FlowState.INITIAL once, then completes.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter : suspend (FlowCollector<FlowState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FlowState>) {
        collector.emit(FlowState.INITIAL)
    }
}
