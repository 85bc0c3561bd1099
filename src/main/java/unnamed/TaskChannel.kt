package unnamed

import kotlinx.coroutines.channels.Channel

/** Answers that arrive one by one: [next] waits for the oldest not yet taken. */
class TaskChannel {
    private val channel = Channel<Any?>(Channel.UNLIMITED)

    suspend fun send(value: Any?) = channel.send(value)

    suspend fun next(): Any? = channel.receive()
}
