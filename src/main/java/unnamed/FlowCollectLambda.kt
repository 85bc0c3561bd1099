/*
 * A three-argument flow block that maps each incoming value to a FlagUpdate for source and emits
 * it to the given collector. Only whether the value is null matters: a non-null Selection yields a
 * true flag, and null yields false. invoke is the only entry point; it copies collector and value
 * into a fresh instance and starts it. Both fields are cleared before emitting, and label 1 marks
 * the resume after an emit that suspended.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ensureActive

class FlowCollectLambda : SuspendLambda, Function3<FlowCollector<Any?>?, Any?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var collector: FlowCollector<Any?>? = null

    @JvmField
    var value: Any? = null

    @JvmField
    val source: UpdateSource

    constructor(completion: Continuation<Any?>?, source: UpdateSource) : super(3, completion) {
        this.source = source
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val thisCollector = this.collector
                // The cast accepts only a Selection or null; any other value fails here.
                val value = this.value as Selection?
                val switchResult: Boolean
                if (value != null) {
                    switchResult = true
                } else {
                    switchResult = false
                }
                val transformedValue = FlagUpdate(this.source, switchResult)
                this.collector = null
                this.value = null
                this.label = 1
                // Checks for cancellation before emitting. With a null collector this check is
                // skipped, but the !! on the next line then throws.
                thisCollector?.ensureActive()
                var emitResult: Any? = (thisCollector!!::emit as Function2<Any?, Continuation<Unit>, Any?>).invoke(transformedValue, this)
                if (emitResult !== coroutine_suspended) emitResult = Unit
                if (emitResult !== coroutine_suspended) emitResult = Unit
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

    override fun invoke(p1: FlowCollector<Any?>?, p2: Any?, p3: Continuation<Any?>?): Any? {
        val lambda = FlowCollectLambda(p3, source)
        lambda.collector = p1
        lambda.value = p2
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
