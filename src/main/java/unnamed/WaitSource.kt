/*
 * A suspending source. awaitUnbounded runs a TimeoutWaiter over it inside coroutineScope.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

fun interface WaitSource {
    suspend fun await(): Any?

    /** Waits for this source with no time limit. */
    suspend fun awaitUnbounded(): Any? = coroutineScope(TimeoutWaiter(this))
}
