package unnamed

import kotlinx.coroutines.channels.Channel

/** Events the plugins post for the rest of the app, kept in order until taken. */
class EventQueue {
    private val events = Channel<Any>(Channel.UNLIMITED)

    fun post(event: Any) {
        events.trySend(event)
    }

    suspend fun take(): Any = events.receive()
}
