/*
 * Sends Signal.INSTANCE into owner.pipe.signals as one suspending step and completes with Unit.
 * label moves to 1 before the send, so a resume after suspension only rethrows a failure, if there
 * is one. create and invoke build a fresh instance for the same owner and ignore the scope
 * argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ProcessLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val owner: Controller

    constructor(owner: Controller, completion: Continuation<Any?>?) : super(2, completion) {
        this.owner = owner
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                // owner.pipe is read when the coroutine starts, not when the lambda is built.
                val channel = this.owner.pipe
                this.label = 1
                // send is invoked through a function reference with this as its continuation, so a
                // suspended send resumes this coroutine at label 1.
                var sendResult: Any? = (channel.signals::send as Function2<Any?, Continuation<Any?>, Any?>).invoke(Signal.INSTANCE, this)
                // Any send result other than suspension is replaced with Unit, so only suspension
                // changes the outcome.
                if (sendResult !== coroutine_suspended) sendResult = Unit
                if (sendResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(endpoint: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ProcessLambda(this.owner, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return ProcessLambda(this.owner, completion).invokeSuspend(Result.success(Unit))
    }
}
