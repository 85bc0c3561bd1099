/*
 * Reads text from store.source as a suspending step and wraps it in a TextResult. The read runs as
 * a nested suspend block started on this continuation. If it suspends, its value comes back as the
 * resume result at label 1. Both paths then share the conversion after the when.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class ReadStringLambda : SuspendLambda, Function1<Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val store: Store

    constructor(store: Store, completion: Continuation<Any?>?) : super(1, completion) {
        this.store = store
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        // Taken before the when so that a resumed read already holds the value; on a failure,
        // throwOnFailure throws before the value is used.
        var readResult: Any? = result.getOrNull()
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val source = this.store.source
                this.label = 1
                readResult = suspend { source.read(true) }.startCoroutineUninterceptedOrReturn(this)
                if (readResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The read result must be a String or null. A null read becomes an empty string, so
        // TextResult never receives null.
        var text = readResult as String?
        if (text == null) {
            text = ""
        }
        return TextResult(text)
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return ReadStringLambda(this.store, completion as Continuation<Any?>)
    }

    override fun invoke(completion: Continuation<Any?>?): Any? {
        return ReadStringLambda(this.store, completion).invokeSuspend(Result.success(Unit))
    }
}
