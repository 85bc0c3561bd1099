/*
 * Runs a suspending handler by hand in continuation-passing style so the pending call receives its
 * answer: answer hands its continuation to resume, which on label 0 starts the handler and on
 * label 1, when re-entered after the handler suspended, takes the stored result. Either way the
 * pending call is completed before the answer is returned or its failure rethrown.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Answers pending calls: [handler] computes the answer to a request and its index, and the call gets that answer or failure. */
class OwnerHandler(private val handler: suspend (Any?, Int) -> Any?) {
    fun resume(call: PendingCall?, request: Any?, index: Int, completion: Continuation<Any?>): Any? {
        // A HandlerContinuation whose label has its sign bit set is treated as a re-entry: the bit
        // is cleared and that continuation reused; otherwise a new one wraps the caller's.
        val continuation = if (completion is HandlerContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            completion
        } else {
            HandlerContinuation(this, completion)
        }
        val answer: Result<Any?>
        when (continuation.label) {
            0 -> {
                // Saved on the continuation so the call can still be completed when resume runs
                // again after a suspension.
                continuation.pending = call
                continuation.label = 1
                // A handler that throws before suspending fails the pending call, and the
                // exception still propagates.
                val value = try {
                    (handler as Function3<Any?, Any?, Any?, Any?>).invoke(request, index, continuation)
                } catch (e: Throwable) {
                    call!!.complete(Result.failure(e))
                    throw e
                }
                // The call stays pending until the handler's result re-enters resume with label 1.
                if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                answer = Result.success(value)
            }
            // Rebuilds success or failure from the raw result stored on the continuation.
            1 -> answer = Result(continuation.result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        continuation.pending!!.complete(answer)
        // A failure is rethrown here only after the pending call has received it.
        return answer.getOrThrow()
    }

    suspend fun answer(call: PendingCall, request: Any?, index: Int): Any? =
        suspendCoroutineUninterceptedOrReturn { resume(call, request, index, it) }
}
