package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<Any?>.collectWithFallback(host: Host, value: Selection?) {

    // A null selection falls back to NoSelection instead of following stateFlow.
    val flow = when {
        value == null -> flowOf(NoSelection)
        else -> ValueFlow(host.stateFlow, value)
    }
    emitAll(flow)
}
