/*
 * Records why a retry happened, waits through the DelayProvider, then runs the action again.
 * retryLater launches a DelayedRetry to do the same in the background.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Runs [action] again on request, after a pause through [provider]; keeps the last cause given. */
class RetryController(private val provider: DelayProvider, private val action: suspend () -> Unit) {
    val lastCause = MutableStateFlow<Any?>(null)

    suspend fun retry(cause: Any?, after: Duration) {
        // The cause is set before the wait, so observers see it for the whole pause.
        lastCause.value = cause
        provider.delay(DelayKind.Default, after)
        // A failure in the action propagates to retry's caller, and lastCause keeps the cause
        // given.
        action()
    }

    /** Starts a retry in [scope] that runs after half a second. */
    fun retryLater(scope: CoroutineScope): Job = scope.launch(block = DelayedRetry(this))
}
