/*
 * Holds the state of a suspended call on owner: result keeps the value it was resumed with, label
 * keeps a state number, and invokeSuspend passes this object back to owner.a with a null first
 * argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** The saved state of a ListFlattenCollector.emit that suspended; resuming runs emit again from [label]. */
class FlattenContinuation(
    @JvmField val owner: ListFlattenCollector,
    completion: Continuation<*>?,
) : ContinuationImpl(completion as Continuation<Any?>?) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells emit that this is a resumed call.
        this.label = this.label or Int.MIN_VALUE
        return owner.a(null, this)
    }
}
