/*
 * Supplies the body that a timed flow runs. On the given scope it hands the collector, the timeout
 * and the upstream flow to TimeoutRunner, which does all the waiting and the failing.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The body of a flow timeout: passes [upstream]'s values on and fails once [timeout] passes without one. */
class TimedSource(
    private val timeout: Duration,
    completion: Continuation<Any?>?,
    private val upstream: Flow<Any?>,
) : suspend (CoroutineScope, FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, collector: FlowCollector<Any?>) =
        scope.TimeoutRunner(collector, timeout, upstream)
}
