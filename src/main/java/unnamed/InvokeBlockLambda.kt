/*
 * Runs block once with this as its continuation and completes with whatever value block produces,
 * not with Unit. If block suspends, its eventual value arrives as the resume result and is
 * returned from label 1. create and invoke copy block into a new instance; the scope argument is
 * unused.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class InvokeBlockLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val block: Function1<Continuation<Any?>?, Any?>

    constructor(block: Function1<Continuation<Any?>?, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.block = block
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val block = this.block
                this.label = 1
                val callResult = block.invoke(this)
                if (callResult === coroutine_suspended) {
                    return coroutine_suspended
                }
                // A value returned without suspending is passed straight through, null included.
                return callResult
            }
            1 -> {
                result.throwOnFailure()
                // throwOnFailure above has already rethrown any failure, so getOrNull here yields
                // the block's value.
                return result.getOrNull()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(endpoint: Any?, completion: Continuation<*>): Continuation<Unit> {
        return InvokeBlockLambda(this.block, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return InvokeBlockLambda(this.block, completion).invokeSuspend(Result.success(Unit))
    }
}
