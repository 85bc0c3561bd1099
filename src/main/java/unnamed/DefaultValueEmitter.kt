/*
 * A flow body that emits DisplayState.DEFAULT once to its collector, then completes.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class DefaultValueEmitter : suspend (FlowCollector<DisplayState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DisplayState>) {
        collector.emit(DisplayState.DEFAULT)
    }
}
