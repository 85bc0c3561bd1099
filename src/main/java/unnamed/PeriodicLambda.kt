/*
 * A two-argument suspend lambda for a flow body: given a collector, it alternates emit and delay
 * without end, and label keeps its place across suspensions. Label 0 starts with an emit. Label 1
 * means an emit has just resumed, so a delay comes next. Label 2 means a delay has resumed, so an
 * emit comes next. It ends only through an exception such as cancellation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Emits Unit, waits 500 ms and repeats until cancelled.
class PeriodicLambda(
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0
    var scope: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A resumed call carries no arguments, so the collector is read back from the field, and
        // each step stores it again before suspending.
        val collector = this.scope as FlowCollector2?
        // true when the next step is the delay, false when it is the emit
        var delayNext: Boolean
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                delayNext = false
            }
            1 -> {
                result.throwOnFailure()
                delayNext = true
            }
            2 -> {
                result.throwOnFailure()
                delayNext = false
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The loop keeps running while steps finish without suspending, and returns
        // COROUTINE_SUSPENDED at the first step that suspends.
        while (true) {
            if (delayNext) {
                this.scope = collector
                this.label = 2
                if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) != COROUTINE_SUSPENDED) {
                    delayNext = false
                    continue
                }
            } else {
                this.scope = collector
                this.label = 1
                if ((collector!!::emit as Function2<Any?, Continuation<Any?>, Any?>).invoke(Unit, this) != COROUTINE_SUSPENDED) {
                    delayNext = true
                    continue
                }
            }
            return COROUTINE_SUSPENDED
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = PeriodicLambda(p2 as Continuation<Any?>)
        lambda.scope = p1 as FlowCollector2?
        lambda.invokeSuspend(Result.success(Unit))
        // Returns COROUTINE_SUSPENDED regardless, which matches invokeSuspend, whose only normal
        // return is that marker.
        return COROUTINE_SUSPENDED
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = PeriodicLambda(completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }
}
