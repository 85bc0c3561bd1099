package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The app's queue of events to report, one line each, in the order added. */
class EventQueue {
    private val queue = Channel<String>(Channel.UNLIMITED)

    val events: Flow<String> = queue.receiveAsFlow()

    fun add(event: String) {
        queue.trySend(event)
    }
}
