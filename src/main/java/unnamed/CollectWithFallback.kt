package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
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

/** Passes each value to [owner]'s flow, a null one as [NoSelection]; the owner's flow must be mutable. */
class CollectWithFallback(private val owner: OwnerHolder, completion: Continuation<Any?>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = (owner.flow as MutableSharedFlow<Any?>).emit(value ?: NoSelection)
}

/** A step that [CollectMatching] applies to the values it [matches]. */
interface MatchingStep {
    fun matches(value: Any?): Boolean

    suspend fun apply(value: Any?): Any?
}
