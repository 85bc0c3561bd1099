/*
 * Queues values in an unbounded channel, so send does not wait for space and next takes them in
 * FIFO order, waiting while none is queued.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel

/** Answers that arrive one by one: [next] waits for the oldest not yet taken. */
class TaskChannel {
    private val channel = Channel<Any?>(Channel.UNLIMITED)

    suspend fun send(value: Any?) = channel.send(value)

    suspend fun next(): Any? = channel.receive()

    /**
     * One counter per TaskChannel; awaitCounter returns this same object every time.
     */
    private val counter = AtomicInteger()

    /** The counter of the values handed out in turn (see [SequenceGenerator]). */
    suspend fun awaitCounter(): AtomicInteger = counter
}
