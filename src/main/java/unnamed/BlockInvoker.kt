/*
 * Runs a suspend block inside coroutineScope by casting it to a Function1 over Continuation and
 * wrapping it in InvokeBlockLambda.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object BlockInvoker {
    /** Runs [block] in a scope of its own, which ends when the block and its children have. */
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(block: suspend () -> Any?): Any? = coroutineScope(
        InvokeBlockLambda(block as Function1<Continuation<Any?>?, Any?>, null) as suspend CoroutineScope.() -> Any?,
    )
}
