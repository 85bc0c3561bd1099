/*
 * A three-argument suspend lambda that collects owner.states through an ExportStateTransform for
 * the received ExportRequest into the given collector. invoke builds a fresh instance per call
 * that holds the collector and the request. The collectors are nested: the session step wraps the
 * downstream collector, the trailing step wraps that, and a RequestCollector for the request wraps
 * both. Collection is the only suspension point, so label 1 just checks for failure and returns
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

// Collects the transformed state flow for the request into the collector
// through two chained steps.
@Suppress("EXPOSED_SUPER_CLASS")
class FlowChainLambda(
    completion: Continuation<Any?>?,
    val owner: ExportController,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var label = 0
    var scope: FlowCollector2? = null
    var item: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val emitter = scope
                val request = item as ExportRequest
                val states = this.owner.states
                val transform = ExportStateTransform(request, null)
                val flow = TransformingFlow(states, transform)
                val trailingStep = TrailingStepLambda(null)
                val sessionStep = SessionStepLambda(null, this.owner)
                // The fields are cleared before suspending, so the waiting instance keeps no
                // reference to the collector or the request.
                scope = null
                item = null
                label = 1
                // Throws CancellationException if the job is already cancelled, before any
                // collector is built or collection starts.
                context.ensureActive()
                val chained = ChainedCollector(emitter, sessionStep)
                val chainedTwice = ChainedCollector(chained, trailingStep)
                val outcome = flow.collect(RequestCollector(chainedTwice, request), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val lambda = FlowChainLambda(p3 as Continuation<Any?>, owner)
        lambda.scope = p1 as FlowCollector2?
        lambda.item = p2
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
