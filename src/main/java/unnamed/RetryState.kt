/*
 * Wraps a flow in the policy's retries and publishes how many retries have happened.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Counts the retries of a flow run under [policy], for display. */
class RetryState(private val policy: RetryPolicy) {
    val retries = MutableStateFlow(0)

    /** [flow] retried by the policy; each retry's number is published when its wait ends. */
    fun track(flow: Flow<*>): Flow<Any?> {
        // Each track call gets its own decider, so each tracked flow has its own backoff state.
        val decide = policy.decider()
        // The counter restarts at zero on every track call, before the returned flow is even
        // collected.
        retries.value = 0
        // RetryWaitCoroutine gets the attempt plus one (1 for the first retry), and only when the
        // decider chose to retry.
        return RetryWithBackoffFlow(flow) { collector, cause, attempt ->
            decide(collector, cause, attempt).also { retry ->
                if (retry) RetryWaitCoroutine(this, attempt.toInt() + 1).invokeSuspend()
            }
        }
    }
}
