/*
 * Work goes into an unbounded channel, and a processing job launched through ScopedRunLambda runs
 * it. process drains the queued work in order and returns once the queue is empty.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** Work queued for one consumer at a time: [send] queues it, a processing run takes [lock] and runs what is queued. */
class Pipe {
    val lock = Mutex()
    private val queue = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    fun send(work: suspend () -> Unit) {
        // trySend on an unlimited channel fails only once the channel is closed, so send never
        // suspends.
        queue.trySend(work)
    }

    fun launchProcessing(scope: CoroutineScope): Job =
        scope.launch(block = ScopedRunLambda(this, null) as suspend CoroutineScope.() -> Unit)

    private suspend fun drain() {
        while (true) {
            // tryReceive does not wait, so the drain stops as soon as the queue is empty.
            val work = queue.tryReceive().getOrNull() ?: return
            work()
        }
    }

    companion object {
        /** Runs the work queued in [pipe] so far, in order. */
        fun process(pipe: Pipe?, completion: Continuation<Any?>): Any? =
            suspend { pipe!!.drain() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
