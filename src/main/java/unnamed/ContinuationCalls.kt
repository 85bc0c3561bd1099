/*
 * Calls suspend members with an explicit continuation by casting their bound references to
 * Function2. This matches how Kotlin compiles a one-argument suspend function on the JVM, where
 * the continuation becomes an extra last parameter.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Suspend calls made from compiled coroutine bodies, which pass their continuation themselves and
// get COROUTINE_SUSPENDED back when the call suspends.

@Suppress("UNCHECKED_CAST")
fun Sink2.send(element: Any?, continuation: Continuation<Any?>): Any? =
    (this::send as Function2<Any?, Continuation<Any?>, Any?>).invoke(element, continuation)

@Suppress("UNCHECKED_CAST")
fun Sink.process(request: ClientRequest, continuation: Continuation<Any?>): Any? =
    (this::process as Function2<Any?, Continuation<Any?>, Any?>).invoke(request, continuation)

@Suppress("UNCHECKED_CAST")
fun Flow<Any?>.collect(collector: FlowCollector<Any?>, continuation: Continuation<Any?>): Any? =
    (this::collect as Function2<Any?, Continuation<Any?>, Any?>).invoke(collector, continuation)

@Suppress("UNCHECKED_CAST")
fun FlowCollector<Any?>.emit(value: Any?, continuation: Continuation<Any?>): Any? =
    (this::emit as Function2<Any?, Continuation<Any?>, Any?>).invoke(value, continuation)

/** kotlin's Result facade as compiled bodies call it: rethrows the failure [result] holds. */
object ResultKt {
    // getOrThrow returns the value on success, and this code discards it; on failure it throws the
    // held exception.
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }
}
