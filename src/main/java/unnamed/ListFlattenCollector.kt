@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flattens each emitted list of lists before passing the result to downstream.
 */
class ListFlattenCollector : FlowCollector<Any?> {
    @JvmField
    val downstream: FlowCollector<Any?>

    constructor(downstream: FlowCollector<Any?>) {
        this.downstream = downstream
    }

    override suspend fun emit(value: Any?): Unit = suspendCoroutineUninterceptedOrReturn { a(value, it) }

    fun a(o: Any?, tv: Continuation<*>?): Any? {
        val continuation: FlattenContinuation
        // Reuses the caller's continuation when it is a resumed call of this method.
        if (tv is FlattenContinuation && (tv.label and Int.MIN_VALUE) != 0) {
            continuation = tv
            // Subtracting Int.MIN_VALUE removes the resumed marker. For example, Int.MIN_VALUE + 1
            // gives back label 1.
            continuation.label = tv.label - Int.MIN_VALUE
        } else {
            continuation = FlattenContinuation(this, tv)
        }
        val result = continuation.result
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (continuation.label) {
            0 -> {
                Result<Any?>(result).throwOnFailure()
                val collector = this.downstream
                // A null value, or a value that is not a List, fails the cast.
                val unboxed = (o as List<List<*>>).flatten()
                continuation.label = 1
                if ((collector::emit as Function2<Any?, Continuation<Unit>, Any?>).invoke(unboxed, continuation) === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                Result<Any?>(result).throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
