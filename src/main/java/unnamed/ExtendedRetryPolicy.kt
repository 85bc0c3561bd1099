/*
 * Runs a retry loop as an explicit suspend state machine: execute is both first call and resume
 * point, and the continuation keeps key, attempt index and limit across suspensions.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Fetches a key with at most [count] attempts. Between attempts it waits as [policy] decides,
 * and a failure the policy will not retry, or the last attempt's failure, is rethrown.
 */
class ExtendedRetryPolicy(
    policy: RetryPolicy,
    private val count: Int,
    private val fetch: suspend (Any?) -> Any?,
) {
    private val decide = policy.decider()

    fun execute(key: Any?, completion: Continuation<Any?>): Any? {
        // A continuation with the label's sign bit set is a resumption, reused once the bit is
        // cleared; any other gets wrapped anew.
        val continuation = if (completion is ExtendedRetryContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            completion
        } else {
            ExtendedRetryContinuation(this, completion)
        }
        var failure: Throwable? = null
        when (continuation.label) {
            0 -> {
                continuation.savedKey = key
                continuation.index = 0
                continuation.count = count
            }
            // An attempt resumed: its value is the answer, its failure leads to the next attempt.
            1 -> {
                val attempt = Result<Any?>(continuation.result)
                failure = attempt.exceptionOrNull() ?: return attempt.getOrNull()
            }
            // The wait before the next attempt ended; the policy only waits when it retries.
            2 -> Result<Any?>(continuation.result).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            if (failure != null) {
                // With count 3 the third failure makes index 3 and is thrown; count 0 or 1 both
                // allow a single attempt.
                continuation.index++
                if (continuation.index >= continuation.count) throw failure
                continuation.label = 2
                // The decider gets a null first argument, the failure, the zero-based retry number
                // and the continuation.
                val retry = (decide as Function4<Any?, Any?, Any?, Any?, Any?>)
                    .invoke(null, failure, (continuation.index - 1).toLong(), continuation)
                // A suspended decision returns the marker; on resumption label 2 goes straight on
                // to the next fetch.
                if (retry === COROUTINE_SUSPENDED) return retry
                if (retry == false) throw failure
                failure = null
            }
            // Set before the fetch so that a suspended fetch resumes in the label 1 branch.
            continuation.label = 1
            val value = try {
                (fetch as Function2<Any?, Any?, Any?>).invoke(continuation.savedKey, continuation)
            } catch (e: Throwable) {
                failure = e
                continue
            }
            // A direct value, the suspend marker included, goes straight back to the caller.
            return value
        }
    }

    suspend fun run(key: Any?): Any? = suspendCoroutineUninterceptedOrReturn { execute(key, it) }
}
