/*
 * A flow body that sends a message and then emits it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Writes [message] to [target], then emits it. */
class WriteFlow(private val target: Target, private val message: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // send finishes before emit, so collectors only see messages already handed to target. If
        // send throws, nothing is emitted.
        target.send(message)
        collector.emit(message)
    }
}
