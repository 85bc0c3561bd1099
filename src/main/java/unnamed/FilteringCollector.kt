/*
 * Wraps each value it is given, cast to Item, into a SelectedItem together with mapper, and emits
 * that to the upstream collector. emit hands its continuation to a, which keeps its own progress
 * in a FilterContinuation. Label 0 builds and emits the wrapper, and label 1 is the resume after
 * that emit suspended. a returns Unit when done, or COROUTINE_SUSPENDED when the emit suspends.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector : FlowCollector<Any?> {
    @JvmField
    val upstream: FlowCollector<Any?>

    @JvmField
    val mapper: Selection

    constructor(upstream: FlowCollector<Any?>, mapper: Selection) {
        this.upstream = upstream
        this.mapper = mapper
    }

    override suspend fun emit(value: Any?): Unit = suspendCoroutineUninterceptedOrReturn { a(value, it) }

    fun a(o: Any?, tv: Continuation<*>?): Any? {
        val continuation: FilterContinuation
        // Reuses the caller's continuation when it is a resumed call of this method.
        if (tv is FilterContinuation && (tv.label and Int.MIN_VALUE) != 0) {
            continuation = tv
            // Clears the sign bit that marked the resume; for example, a label of Int.MIN_VALUE +
            // 1 becomes 1, which selects the post-emit branch.
            continuation.label = tv.label - Int.MIN_VALUE
        } else {
            continuation = FilterContinuation(this, tv)
        }
        val result = continuation.result
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (continuation.label) {
            0 -> {
                Result<Any?>(result).throwOnFailure()
                val downstream = this.upstream
                // A null or non-Item value fails this cast before anything is emitted.
                val item = o as Item
                val selected = SelectedItem(item, this.mapper)
                continuation.label = 1
                if ((downstream::emit as Function2<Any?, Continuation<Unit>, Any?>).invoke(selected, continuation) === coroutine_suspended) {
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
