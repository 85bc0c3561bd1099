/*
 * Retries are built from one policy in three layers. decider builds a RetryPolicyLambda, a retry
 * decision with its own delay state in a fresh MutableStateFlow and Ref. retrying wraps a flow in
 * a RetryWithBackoffFlow driven by that decider. run suspends into execute, which puts the action
 * in a one-value flow, applies retrying and takes its first value. Each retrying call therefore
 * starts its backoff anew. For example, with first 1s, resetAfter 10s and max 8s, close failures
 * wait 1, 2, 4, 8, 8 seconds, and after more than 10 quiet seconds the wait starts again at 1.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The program's one retry rule. The first retry waits [first]; a retry that follows the previous
 * one within [resetAfter] waits twice the previous delay, capped at [max]; after a longer quiet
 * gap the delay starts again at [first]. A failure is retried only if [predicate] accepts it and,
 * with [exceptionsOnly], only if it is an Exception; otherwise it is rethrown.
 */
class RetryPolicy(
    private val first: Duration,
    private val resetAfter: Duration,
    private val max: Duration,
    private val predicate: (Throwable?) -> Boolean = { true },
    private val exceptionsOnly: Boolean = true,
) {
    /** A retry decision with its own delay state: waits the next delay and answers true, or answers false at once. */
    fun decider(
        onRetry: (FlowCollector<Any?>?, Throwable, Duration) -> Unit = { _, _, _ -> },
    ): suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean = RetryPolicyLambda(
        exceptionsOnly, predicate, MutableStateFlow(null), Ref.ObjectRef(), first, resetAfter, max,
        onRetry as Function3<Any?, Any?, Any?, Any?>, null,
    ) as suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean

    /** [flow], collected again after each failure the policy retries; [onRetry] sees each failure and its delay. */
    fun retrying(
        flow: Flow<*>,
        onRetry: (FlowCollector<Any?>?, Throwable, Duration) -> Unit = { _, _, _ -> },
    ): Flow<Any?> = RetryWithBackoffFlow(flow, decider(onRetry))

    /** Runs [action] (a `suspend () -> Any?`) until it returns, retried by this policy. */
    fun execute(action: Any?, completion: Continuation<Any?>): Any? {
        // A RetryContinuation whose label has the top bit set is being resumed, so the bit is
        // cleared and it is reused. Any other continuation gets a fresh RetryContinuation that
        // wraps the caller's.
        val continuation = if (completion is RetryContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            completion
        } else {
            RetryContinuation(this, completion)
        }
        // Label 0 means the first entry; label 1 means re-entry after the retried flow has
        // finished.
        when (continuation.label) {
            0 -> {
                // action arrives untyped; run is the typed way in.
                val block = action as suspend () -> Any?
                continuation.label = 1
                // first() stops collecting after the one value.
                // startCoroutineUninterceptedOrReturn returns that value if nothing suspended, or
                // COROUTINE_SUSPENDED, which goes back to the caller as it is.
                return suspend { retrying(flow { emit(block()) }).first() }
                    .startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
            }
            // On resume, the stored result is unwrapped, and the failure the retries gave up on is
            // rethrown.
            1 -> return Result<Any?>(continuation.result).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    // Hands the caller's continuation to execute. Its return is either the final value or the
    // suspension marker.
    suspend fun run(action: suspend () -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { execute(action, it) }
}
