/*
 * Gives the server monitor the queue reader's event flow, passed through unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** The server monitor's events: the platform's and those read from the event queue. */
class PlatformEventSource(private val platform: PlatformServices, private val queue: QueueReader) {
    fun events(): Flow<Any> = queue.events()
}
