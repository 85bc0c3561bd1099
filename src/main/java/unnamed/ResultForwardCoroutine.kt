/*
 * Loads the request, then collects the loaded holder's updates into a ResultUpdateCollector paired
 * with the result, which forwards through a ForwardingCollector to this collector.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.resultForwardCoroutine(loader: ResultLoader, request: LoadRequest) {
    val result = loader.load(request) as LoadedResult
    val updates = result.holder.updates

    // Throws if the coroutine was cancelled during the load, so collection never starts in that
    // case.
    currentCoroutineContext().ensureActive()

    val forwarder = ForwardingCollector(this)

    updates.collect(ResultUpdateCollector(forwarder, result))

}
