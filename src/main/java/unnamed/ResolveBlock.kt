/*
 * A flow transform step that hands each upstream value to a ResolveTask and emits the task's
 * result. A failure in the task propagates out of invoke and ends the collection.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** Emits what [task] resolves from each value. [completion] is not used. */
class ResolveBlock(
    private val task: ResolveTask,
    completion: Continuation<Any?>?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit(task.run(value))
    }
}
