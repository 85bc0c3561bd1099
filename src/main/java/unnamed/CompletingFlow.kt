/*
 * Wraps a flow so that, once it completes normally, by failure or by cancellation, the handler
 * runs with the collector as receiver and the cause, which is null on normal completion.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion

/** The items of [flow], and then what [handler] emits when it ended (normally or with a failure). */
class CompletingFlow(private val flow: Flow<Any?>, private val handler: TagHandler) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        flow.onCompletion { cause -> handler.invoke(this, cause) }.collect(collector)
}
