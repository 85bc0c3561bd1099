/*
 * A four-argument suspend lambda in the shape of a retry predicate: given a collector and a
 * throwable, it returns false to stop or true after waiting. The third argument is not read.
 * counter and timer are shared by every instance that invoke creates. counter holds the last wait
 * and timer the mark taken when that wait ended, so the backoff carries over between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

// Retry decision: checks the error, then waits a backoff that starts at the default
// delay and doubles up to a cap while retries follow each other faster than the
// minimum delay; the time of the retry is recorded afterwards.
class RetryPolicyLambda(
    val retryOnError: Boolean,
    val predicate: (Throwable?) -> Boolean,
    val timer: MutableStateFlow<Any?>,
    val counter: Ref.ObjectRef<Duration>,
    val defaultDelay: Duration,
    val minDelay: Duration,
    val onRetry: Duration,
    val onRetryFn: Function3<Any?, Any?, Any?, Any?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(4, completion), Function4<Any?, Any?, Any?, Any?, Any?> {
    var label = 0
    var scope: FlowCollector2? = null
    var error: Throwable? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val collector = this.scope
        val cause = this.error
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                // With retryOnError true, a cause that is not an Exception, including null or an
                // Error, stops the retry before the predicate is asked; with it false, every cause
                // goes to the predicate.
                if (retryOnError && cause !is Exception) {
                    return false
                }
                if (!predicate.invoke(cause)) {
                    return false
                }
                val mark = timer.value as TimeMark?
                val elapsed: Duration? = if (mark != null) {
                    mark.elapsedNow()
                } else {
                    null
                }
                // Example with defaultDelay 1 s, minDelay 10 s and cap onRetry 4 s: the first
                // error has no mark and waits 1 s; errors arriving 2 s after each wait ends give 2
                // s, then 4 s, then 4 s again; an error 10 s or more after the mark resets the
                // wait to 1 s.
                val next: Duration = when {
                    elapsed == null -> defaultDelay
                    elapsed >= minDelay -> defaultDelay
                    else -> {
                        val doubled = counter.element * 2
                        var chosen = doubled
                        val cap = onRetry
                        if (doubled > onRetry) {
                            chosen = cap
                        }
                        chosen
                    }
                }
                counter.element = next
                // onRetryFn is called with the collector, the cause and the chosen wait before the
                // wait starts.
                onRetryFn.invoke(collector, cause, counter.element)
                val wait = counter.element
                this.scope = null
                this.error = null
                this.label = 1
                if (suspend { delay(wait) }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The mark is taken only after the wait finishes, so the next error's elapsed time counts
        // from the end of this wait.
        timer.value = TimeSource.Monotonic.markNow()
        return true
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val lambda = RetryPolicyLambda(retryOnError, predicate, timer, counter, defaultDelay, minDelay, onRetry, onRetryFn, p4 as Continuation<Any?>)
        lambda.scope = p1 as FlowCollector2?
        lambda.error = p2 as Throwable?
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
