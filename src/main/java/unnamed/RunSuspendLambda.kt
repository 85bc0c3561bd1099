/*
 * A two-argument suspend lambda that calls SuspendRunner.run with the captured source and this
 * instance as continuation. A value returned at once is passed straight back. If run suspends, the
 * later result resumes this instance at label 1, where a failure is rethrown and a success value
 * is returned. invoke ignores its first argument and starts a fresh instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Runs the source through SuspendRunner and returns its result.
class RunSuspendLambda(
    val source: SuspendSource,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                label = 1
                val value = SuspendRunner.run(source, this as Continuation<Any>)
                if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return value
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result.value
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = RunSuspendLambda(source, completion as Continuation<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? = RunSuspendLambda(source, p2 as Continuation<Any?>).invokeSuspend(Result.success(Unit))
}
