/*
 * Each posted event goes both into an unbounded channel, where take removes it once, and into a
 * shared flow that watchers only observe.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Events the plugins post for the rest of the app, kept in order until taken. Watchers see each
 * event as it is posted ([posted], which also gives a new watcher the last one) without taking it.
 */
class EventQueue {
    private val events = Channel<Any>(Channel.UNLIMITED)
    /**
     * With DROP_OLDEST tryEmit always succeeds; a lagging watcher loses older events rather than
     * blocking post.
     */
    private val watched = MutableSharedFlow<Any>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val posted: SharedFlow<Any> = watched

    fun post(event: Any) {
        events.trySend(event)
        watched.tryEmit(event)
    }

    suspend fun take(): Any = events.receive()
}
