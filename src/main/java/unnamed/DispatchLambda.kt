/*
 * Sends source, a Message, through sink.send as a single suspending step and completes with Unit.
 * label moves from 0 to 1 before the send, so a resume after suspension only checks the result and
 * returns. Unlike the sibling lambdas, the constructor takes completion first. create and invoke
 * pass it in that position and ignore the scope argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

class DispatchLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val sink: Sink2

    @JvmField
    val source: Message

    constructor(completion: Continuation<Any?>?, sink: Sink2, source: Message) : super(2, completion) {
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
                // this is the continuation for send; if the send suspends, its later result or
                // exception comes back through invokeSuspend with label 1.
                val deliveryResult = sink.send(source, this)
                if (deliveryResult === coroutine_suspended) {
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
        return DispatchLambda(completion as Continuation<Any?>, this.sink, this.source)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return DispatchLambda(completion, this.sink, this.source).invokeSuspend(Result.success(Unit))
    }
}
