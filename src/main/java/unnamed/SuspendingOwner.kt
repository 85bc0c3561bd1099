/*
 * Waits out the rest of a period and then reports both times, written as a resumable state machine
 * over a TimedContinuation. finish hands its own continuation to resume. resume saves both times,
 * delays for total minus elapsed milliseconds, and calls onDone once the delay completes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/** Waits out the rest of a period: of [total] ms, [elapsed] have passed; then [onDone] gets both. */
class SuspendingOwner(private val onDone: (elapsed: Long, total: Long) -> Unit) {
    fun resume(elapsed: Long, total: Long, completion: Continuation<Any?>): Any? {
        // A set sign bit in label means the continuation is re-entering; clearing the bit restores
        // the real label.
        val continuation = if (completion is TimedContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            completion
        } else {
            TimedContinuation(this, completion)
        }
        when (continuation.label) {
            0 -> {
                continuation.timeA = elapsed
                continuation.timeB = total
                continuation.label = 1
                // With elapsed 300 and total 1000 this waits 700 ms; a zero or negative difference
                // makes delay return at once.
                val waited = suspend { delay(total - elapsed) }
                    .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
                if (waited === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // Re-entry after the delay rethrows its failure, such as a cancellation, so onDone
            // does not run in that case.
            1 -> Result<Any?>(continuation.result).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The times are read back from the continuation, where they were saved before any
        // suspension.
        onDone(continuation.timeA, continuation.timeB)
        return Unit
    }

    suspend fun finish(elapsed: Long, total: Long) {
        // Returns directly when resume finishes without suspending; otherwise the caller resumes
        // once the delay ends.
        suspendCoroutineUninterceptedOrReturn<Any?> { resume(elapsed, total, it) }
    }
}
