/*
 * Suspend function that waits until it is cancelled, which keeps its caller's job active.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** Keeps the server's job alive until its scope is cancelled. */
class KeepAliveTask(@Suppress("unused") private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * Ends only by throwing CancellationException.
     */
    override suspend fun invoke(scope: CoroutineScope) = awaitCancellation()
}
