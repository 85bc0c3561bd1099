/*
 * Returns the queue's posted flow itself, with nothing copied or filtered.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Reads the app's event queue for the server monitor, leaving the events for their taker. */
class QueueReader(private val queue: EventQueue) {
    fun events(): Flow<Any> = queue.posted
}
