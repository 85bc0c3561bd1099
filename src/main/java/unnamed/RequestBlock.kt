/*
 * Provides a scoped runner for CoroutineScopeHolder, and the trivial block a ScopeRunner uses to
 * return a fixed RequestSpec from inside that scope.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs [block] in a child scope of the caller's coroutine (as CancelCheck.runScoped, kotlinx coroutineScope) and gives its result. */
suspend fun <R> CoroutineScopeHolder.runScoped(block: suspend (CoroutineScope) -> R): R = coroutineScope { block(this) }

/** The block a [ScopeRunner] hands its holder: in the holder's child scope it gives [request]. */
@Suppress("UNUSED_PARAMETER")
class RequestBlock(private val request: RequestSpec, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> RequestSpec {
    /**
     * Ignores the scope and returns the spec it was built with.
     */
    override suspend fun invoke(scope: CoroutineScope) = request
}
