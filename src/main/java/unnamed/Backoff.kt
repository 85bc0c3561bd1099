package unnamed

import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Minimal form for UdpBroadcastTask; B5 writes the program's retry rule (RetryPolicy) with the same signature.
object Backoff {
    /**
     * [flow], collected again after each retried failure. The first retry waits [first]; each retry
     * that follows the previous within [resetAfter] waits twice as long, up to [max]. Failures that
     * [predicate] refuses, and with [exceptionsOnly] Errors, are rethrown. [defaults] marks the
     * arguments the caller leaves at their defaults: 8 the predicate (retry all), 32 exceptionsOnly (true).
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
    ): Flow<Any?> {
        val accepts = if (predicate == null || defaults and 8 != 0) { _: Throwable? -> true } else predicate
        val onlyExceptions = exceptionsOnly || defaults and 32 != 0
        var last = Duration.ZERO
        var lastRetryEnd: TimeSource.Monotonic.ValueTimeMark? = null
        return RetryWithBackoffFlow(flow) { collector, cause, _ ->
            if (!accepts(cause) || (onlyExceptions && cause !is Exception)) return@RetryWithBackoffFlow false
            val previous = lastRetryEnd
            val wait = if (previous == null || previous.elapsedNow() > resetAfter) first else minOf(last * 2, max)
            onRetry(collector, cause, wait)
            delay(wait)
            last = wait
            lastRetryEnd = TimeSource.Monotonic.markNow()
            true
        }
    }
}
