/*
 * Collects owner.pipe.updates into target, so each update becomes the state flow's value.
 * MutableStateFlow is itself a FlowCollector, which lets it be passed straight to collect. label 1
 * is the resume when the collection ends: it rethrows a failure, or otherwise completes with Unit.
 * create and invoke make new instances for the same owner and target; the scope argument is not
 * used.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class ScheduleLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val owner: Controller

    @JvmField
    val target: MutableStateFlow<Any?>

    constructor(owner: Controller, target: MutableStateFlow<Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.owner = owner
        this.target = target
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                // The updates flow is taken from owner.pipe at start, not when the lambda is
                // built.
                val channel = this.owner.pipe.updates
                val payload = this.target
                this.label = 1
                // The collection never completes normally, so this always reports suspension.
                (channel::collect as Function2<Any?, Continuation<Unit>, Any?>).invoke(payload, this)
                // Suspension is reported even if collect returned without suspending, so the caller
                // always treats this step as pending.
                return coroutine_suspended
            }
            1 -> {
                // An exception from the collection arrives here as a failed result and is
                // rethrown.
                result.throwOnFailure()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(endpoint: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ScheduleLambda(this.owner, this.target, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return ScheduleLambda(this.owner, this.target, completion).invokeSuspend(Result.success(Unit))
    }
}
