/*
 * Launches work for a SignalPipe in a scope the caller gives. ProcessLambda and ScheduleLambda
 * objects, created with a null completion, are cast to suspend lambdas. Each call returns the
 * launched Job, so the caller can cancel it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Drives work through [pipe]: [signal] sends it one wake-up signal, [schedule] passes its signals on to a target state. */
class Controller(val pipe: SignalPipe) {
    @Suppress("UNCHECKED_CAST")
    fun signal(scope: CoroutineScope): Job =
        scope.launch(block = ProcessLambda(this, null) as suspend CoroutineScope.() -> Unit)

    @Suppress("UNCHECKED_CAST")
    fun schedule(scope: CoroutineScope, target: MutableStateFlow<Any?>): Job =
        scope.launch(block = ScheduleLambda(this, target, null) as suspend CoroutineScope.() -> Unit)
}
