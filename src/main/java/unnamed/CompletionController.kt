/*
 * Pairs pending work with a state flow that starts null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Publishes in [state] that [pending] work has finished. */
class CompletionController(val pending: Awaitable) {
    val state = MutableStateFlow<SelectionResult?>(null)

    /**
     * Launches completionSignalCoroutine on this controller in the caller's scope and returns its
     * job, so the caller can cancel the wait.
     */
    fun signalWhenDone(scope: CoroutineScope): Job = scope.launch { completionSignalCoroutine(this@CompletionController) }
}
