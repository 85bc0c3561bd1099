/*
 * Runs one suspending step: it hands source to sink.send and completes with Unit once that call
 * finishes. label is 0 before the call and is set to 1 just before it, so a resume lands in the
 * branch that only checks the result. create and invoke each build a fresh instance from the same
 * sink and source, and neither reads the scope argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

class ApplyLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val sink: Sink2

    @JvmField
    val source: Sink

    constructor(sink: Sink2, source: Sink, completion: Continuation<Any?>?) : super(2, completion) {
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
                // sink.send gets this as its continuation; if it suspends, the later resume
                // re-enters invokeSuspend with label 1.
                val callResult = sink.send(source, this)
                if (callResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                // A failure passed to the resume, such as an exception from send after it
                // suspended, is rethrown here.
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(endpoint: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ApplyLambda(this.sink, this.source, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return ApplyLambda(this.sink, this.source, completion).invokeSuspend(Result.success(Unit))
    }
}
