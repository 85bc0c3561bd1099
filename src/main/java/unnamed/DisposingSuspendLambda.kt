/*
 * Runs processor.process on the request as a two-argument suspend lambda. invoke goes through
 * create, which copies the three captured values into a fresh instance and starts it at label 0.
 * If process suspends, its result resumes the instance at label 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Processes the request, then disposes the handle if there is one.
@Suppress("EXPOSED_SUPER_CLASS")
class DisposingSuspendLambda(
    val processor: Sink,
    val request: ClientRequest,
    val disposable: Disposable?,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                this.label = 1
                val res = processor.process(request, this as Continuation<Any?>)
                if (res == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached only after process succeeds; a failure throws first, either from process itself
        // or at throwOnFailure, so the handle is not disposed in that case.
        disposable?.dispose()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        DisposingSuspendLambda(processor, request, disposable, completion as Continuation<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as DisposingSuspendLambda).invokeSuspend(Result.success(Unit))
}
