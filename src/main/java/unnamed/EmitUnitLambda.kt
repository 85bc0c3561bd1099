/*
 * A flow-collector block: it takes the collector from the field set by create or invoke, calls
 * emit with Unit, and completes with Unit when emit finishes. The field is cleared before emitting
 * because the resumed branch does not need it. label is 1 from just before emit, so a resume after
 * suspension only rethrows a failure, if there is one.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits Unit once to the collector passed to create or invoke.
 */
class EmitUnitLambda : SuspendLambda, Function2<FlowCollector<Any?>?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var collector: Any? = null

    constructor(completion: Continuation<Any?>?) : super(2, completion)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val collector = this.collector as FlowCollector<Any?>?
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val signal = Unit
                this.collector = null
                this.label = 1
                // emit is called through a function reference with this as its continuation; a
                // null collector fails at the !! before anything is emitted.
                val emitResult = (collector!!::emit as Function2<Any?, Continuation<Unit>, Any?>).invoke(signal, this)
                if (emitResult === coroutine_suspended) {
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

    override fun create(collector: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = EmitUnitLambda(completion as Continuation<Any?>)
        lambda.collector = collector
        return lambda
    }

    override fun invoke(collector: FlowCollector<Any?>?, completion: Continuation<Any?>?): Any? {
        val lambda = EmitUnitLambda(completion)
        lambda.collector = collector
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
