/*
 * Receives from worker.trigger and calls worker.refresh after each received element; the element
 * itself is discarded. shouldContinue records that an element has arrived. Label 0 starts with it
 * false, so the first step is a receive. A resume at label 1 starts with it true, so the pending
 * refresh runs first. The loop has no exit besides suspending or throwing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class RepeatLambda : SuspendLambda, Function1<Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val worker: Refresher

    constructor(worker: Refresher, completion: Continuation<Any?>?) : super(1, completion) {
        this.worker = worker
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        var shouldContinue: Boolean
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                shouldContinue = false
            }
            1 -> {
                result.throwOnFailure()
                shouldContinue = true
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Waits on the trigger, then refreshes, forever.
        while (true) {
            if (shouldContinue) {
                this.worker.refresh()
                shouldContinue = false
                continue
            }
            val channel = this.worker.trigger
            this.label = 1
            // A receive that completes without suspending sets shouldContinue, so refresh runs at
            // once and the loop receives again.
            if ((channel::receive as Function1<Continuation<Any?>, Any?>).invoke(this) === coroutine_suspended) {
                return coroutine_suspended
            }
            shouldContinue = true
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return RepeatLambda(this.worker, completion as Continuation<Any?>)
    }

    override fun invoke(completion: Continuation<Any?>?): Any? {
        RepeatLambda(this.worker, completion).invokeSuspend(Result.success(Unit))
        // invokeSuspend can only return by suspending, so suspension is reported directly.
        return COROUTINE_SUSPENDED
    }
}
