/*
 * awaitConnection suspends until complete is called; a later complete leaves the first requester
 * in place.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/** The requester towards the phone, once the connection is up. */
class PendingRequester {
    private val requester = CompletableDeferred<Encoder>()

    fun complete(connected: Encoder) = requester.complete(connected)

    suspend fun awaitConnection(): Encoder = requester.await()
}
