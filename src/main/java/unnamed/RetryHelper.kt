/*
 * Two helpers. execute stores one action's value through a store's policy. retry serves a
 * connection's reconnect requests for the connection's lifetime.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

object RetryHelper {
    /** Runs [action] under the store's retry policy and keeps its value in the store. */
    suspend fun execute(store: StoreHandle, action: () -> Any?) {
        store.value = store.policy.run { action() }
    }

    /**
     * Opens [connection] again each time its session asks to, for as long as the session runs. A failed
     * attempt is tried again after a wait that doubles, up to [MAX_WAIT_MILLIS]. The [subscriber], the
     * subscription the connection serves if any, takes no part in it.
     */
    suspend fun retry(connection: Connection, subscriber: FlowSubscriber?): Nothing {
        // Failures in a row wait 1, 2, 4, 8, 16 and 32 seconds, then 60 each time. One success
        // resets the wait to 1 second.
        var wait = FIRST_WAIT_MILLIS
        while (true) {
            // Waits here until the session asks, so each request leads to one reopen attempt.
            connection.session.reconnectRequests.take()
            try {
                connection.reopen()
                wait = FIRST_WAIT_MILLIS
            } catch (e: CancellationException) {
                // A CancellationException, or any Throwable that is not an Exception, ends the
                // loop; nothing else leaves it.
                throw e
            } catch (e: Exception) {
                Logger.warn("Connecting to ${connection.key()} again failed", e)
                delay(wait)
                wait = (wait * 2).coerceAtMost(MAX_WAIT_MILLIS)
                // Posting a request again makes the next pass retry without waiting for the
                // session to ask.
                connection.session.reconnectRequests.post(Unit)
            }
        }
    }

    const val FIRST_WAIT_MILLIS = 1_000L
    const val MAX_WAIT_MILLIS = 60_000L
}
