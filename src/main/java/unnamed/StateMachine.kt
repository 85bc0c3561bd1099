/*
 * Drives a suspending step through an explicit continuation state machine. advance passes its own
 * continuation into process. process either returns the next context directly, or returns
 * COROUTINE_SUSPENDED when the step suspends. Label 1 then handles the re-entry with the step's
 * stored result. On both paths the step's answer becomes the current context.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Moves from context to context: each input's request and code go through [step] with the
 * current context, and the step's answer becomes the current context.
 */
class StateMachine(initial: MachineContext, private val step: suspend (MachineContext, Any?, ByteArray) -> MachineContext) {
    /**
     * Volatile, so a context written after a resume on another thread is seen by later readers.
     */
    @Volatile
    var context: MachineContext = initial

    fun process(input: StateInput?, completion: Continuation<Any?>): Any? {
        // A StateMachineContinuation whose label has the top bit set is reused, with that bit
        // cleared; any other completion gets a fresh StateMachineContinuation that wraps it.
        val continuation = if (completion is StateMachineContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            completion
        } else {
            StateMachineContinuation(this, completion)
        }
        val next: Any?
        when (continuation.label) {
            // On first entry, the machine, input and current context are saved in the continuation
            // before step is called, so they outlive a suspension; a null input throws
            // NullPointerException here.
            0 -> {
                continuation.machine = this
                continuation.request = input!!.request
                continuation.context = context
                continuation.codeBytes = input.code
                continuation.label = 1
                // Calls step as a raw Function4, passing the continuation as the fourth argument,
                // through which the step can suspend.
                next = (step as Function4<Any?, Any?, Any?, Any?, Any?>)
                    .invoke(continuation.context, continuation.request, continuation.codeBytes, continuation)
                if (next === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // The step has resumed, so the stored result is unwrapped, and if it is a failure,
            // that failure is rethrown.
            1 -> next = Result<Any?>(continuation.result).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Both paths store the step's answer as the machine's new context before returning it.
        continuation.machine.context = next as MachineContext
        return next
    }

    suspend fun advance(input: StateInput): MachineContext =
        suspendCoroutineUninterceptedOrReturn { process(input, it) } as MachineContext
}
