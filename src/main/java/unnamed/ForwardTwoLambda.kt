/*
 * Forwards source, a Request, to sink.send in one suspending step and completes with Unit. label
 * changes from 0 to 1 before the send, so if the send suspends, the resume skips straight to
 * checking the result. create and invoke each make a fresh instance from the same sink and source
 * plus the given completion; the scope argument is never read.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

class ForwardTwoLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val sink: Sink2

    @JvmField
    val source: Request

    constructor(sink: Sink2, source: Request, completion: Continuation<Any?>?) : super(2, completion) {
        this.sink = sink
        this.source = source
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val sink = this.sink
                val source = this.source
                this.label = 1
                // this is passed as the continuation; an exception from a suspended send comes
                // back as a failed result and is rethrown in the label 1 branch.
                val forwardResult = sink.send(source, this)
                if (forwardResult === coroutine_suspended) {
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
        return ForwardTwoLambda(this.sink, this.source, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return ForwardTwoLambda(this.sink, this.source, completion).invokeSuspend(Result.success(Unit))
    }
}
