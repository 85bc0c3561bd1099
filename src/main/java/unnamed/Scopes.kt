/*
 * Helpers for structured concurrency. create guarantees a Job, so the scope can be cancelled. run
 * waits for every child. cancel ends a scope with a message.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope

/** Makes coroutine scopes, runs a block in a child scope that ends when all it started ended, and cancels scopes. */
object Scopes {
    /** A scope running in [context], with a new job when the context has none, as CoroutineScope(context) does. */
    @JvmStatic
    fun create(context: CoroutineContext): ScopeImpl =
        ScopeImpl(if (context[Job] != null) context else context + Job())

    /**
     * Suspends until the block and every coroutine it launched in the scope finish; a failure in
     * one cancels the rest and is rethrown.
     */
    suspend fun run(block: suspend (CoroutineScope) -> Unit) = coroutineScope { block(this) }

    fun cancel(scope: CoroutineScope, message: String) = scope.cancel(message)
}
