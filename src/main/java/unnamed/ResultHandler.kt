/*
 * Sends everything the state reducer emits for a request into the given collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun Host.resultHandler(collector: FlowCollector<Any?>, request: Request) {

    // The flow is cold, so the reducer runs only when emitAll collects it.
    val req = flow<Any?> { stateReducer(this@resultHandler, request) }
    collector.emitAll(req)
}
