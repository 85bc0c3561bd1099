/*
 * A two-argument suspend lambda that passes the captured key to Invocation.invoke. A value
 * returned at once goes straight back. A suspended call resumes this instance at label 1, which
 * rethrows a failure or returns the value. invoke ignores its first argument and, like create,
 * builds a fresh instance that starts at label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Invokes the registry target with the key as its only argument.
class InvokeCachedLambda(
    val key: Any?,
    completion: Continuation<Any?>?,
    val holder: EventSink,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                label = 1
                // The target is read from Registry when the lambda runs, not when it is created,
                // and the key is passed in a one-element array.
                val res = Invocation.invoke(Registry.target.value, arrayOf(key), this as Continuation<Any?>)
                if (res === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return res
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result.value
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = InvokeCachedLambda(key, p2 as Continuation<Any?>, holder).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = InvokeCachedLambda(key, completion as Continuation<Any?>, holder)
}
