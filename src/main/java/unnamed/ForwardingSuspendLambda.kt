/*
 * Turns a suspend-style function value that takes a Snapshot into a two-argument suspend lambda.
 * The block gets this instance as its continuation. If the block suspends, its later result
 * resumes this object at label 1, where a failure is rethrown and a value is returned unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Passes the input to the block and returns the block's result.
class ForwardingSuspendLambda(
    val block: (Snapshot, Continuation<Any?>) -> Any?,
    val input: Snapshot,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                label = 1
                val res = block(input, this as Continuation<Any?>)
                if (res === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return res
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result.value
    }

    /**
     * The first argument is ignored; the block always gets the captured input, and each call gets
     * a fresh instance with its own label.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = ForwardingSuspendLambda(block, input, p2 as Continuation<Any?>).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = ForwardingSuspendLambda(block, input, completion as Continuation<Any?>)
}
