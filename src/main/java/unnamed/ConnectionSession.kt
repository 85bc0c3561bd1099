/*
 * Wraps a scope with a one-shot id; awaitId suspends until id is completed and returns at once
 * after that.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** A connection's coroutine scope and its id, which is known once the connection is set up. */
class ConnectionSession(scope: CoroutineScope) : CoroutineScope by scope {
    val id = CompletableDeferred<Int>()

    suspend fun awaitId(): Int = id.await()
}
