/*
 * Holds the dispatcher provider; retryWithBackoff builds a RetryPolicy from the durations and
 * resolved flags and applies it to the flow.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The waits between retries, on the dispatcher for blocking work. */
open class Backoff(private val dispatchers: DispatcherProvider) {
    /**
     * A null predicate or bit 8 in defaults retries on every failure; bit 32 forces
     * exceptionsOnly. Example: defaults = 40 sets both, so the given predicate and exceptionsOnly
     * are ignored.
     */
    companion object {
        /**
         * [flow] retried by a [RetryPolicy] of [first], [resetAfter] and [max]. [defaults] marks the
         * arguments the caller leaves at their defaults, as UdpBroadcastTask's call does: 8 the
         * predicate (every failure), 32 exceptionsOnly (true).
         */
        fun retryWithBackoff(
            flow: Flow<*>,
            first: Duration,
            resetAfter: Duration,
            max: Duration,
            predicate: ((Throwable?) -> Boolean)?,
            onRetry: (FlowCollector<Any?>?, Throwable, Duration) -> Unit,
            exceptionsOnly: Boolean,
            defaults: Int = 0,
        ): Flow<Any?> = RetryPolicy(
            first, resetAfter, max,
            if (predicate == null || defaults and 8 != 0) { _ -> true } else predicate,
            exceptionsOnly || defaults and 32 != 0,
        ).retrying(flow, onRetry)
    }
}
