/*
 * A single-method source of one value computed by suspending. produceScoped passes the source to
 * RunSuspendLambda and runs the result as a coroutineScope block, so any children started there
 * finish before the value is returned.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

fun interface SuspendSource {
    suspend fun produce(): Any?

    /** Produces the value in a scope of its own. */
    @Suppress("UNCHECKED_CAST")
    suspend fun produceScoped(): Any? = coroutineScope(RunSuspendLambda(this, null) as suspend CoroutineScope.() -> Any?)
}
