/*
 * A three-argument suspend lambda that receives a collector and a list and forwards a flow made by
 * FlowBuilder from the session and the list. invoke creates a fresh instance per call holding both
 * values. emitAll is the only suspension point, and label 1 returns Unit once it resumes without
 * failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits every value of the flow built from the received list into the collector.
@Suppress("EXPOSED_SUPER_CLASS")
class ListEmitLambda(
    completion: Continuation<Any?>?,
    val session: SessionHandler,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var label = 0
    var scope: FlowCollector2? = null
    var items: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val inner = this.scope
                val data = this.items as List<*>
                val flow = FlowBuilder.flow(session, data)
                // The fields are cleared before suspending, so the waiting instance keeps neither
                // the collector nor the list.
                this.scope = null
                this.items = null
                this.label = 1
                // A null collector throws NullPointerException at the !!.
                if (inner!!.emitAll(flow, this as Continuation<Any?>) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val lambda = ListEmitLambda(p3 as Continuation<Any?>, session)
        lambda.scope = p1 as FlowCollector2?
        lambda.items = p2
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
