/*
 * A flow step that hands each export request to consume with the owner, then emits the same value
 * on.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs an export request through [owner]'s handler, then passes the request on.
 * [completion] is not used; the step runs as a plain suspend call.
 */
class SessionStepLambda(
    completion: Continuation<Any?>?,
    private val owner: ExportController,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // A value that is not an ExportRequest throws ClassCastException before anything is
        // emitted.
        consume(value as ExportRequest, owner)
        collector.emit(value)
    }
}
