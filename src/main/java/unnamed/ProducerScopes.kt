/*
 * Provides helpers for channel producers. awaitClose suspends the producer's own coroutine until
 * its channel closes and then runs a cleanup block. produce starts a producer on a scope with a
 * rendezvous channel that suspends senders.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.suspendCancellableCoroutine

object ProducerScopes {
    suspend fun awaitClose(event: ProducerScope<*>, block: () -> Unit) {
        val ctx = coroutineContext
        // Only the producer's own job may wait here.
        if (ctx[Job] !== event) {
            throw IllegalStateException("awaitClose() can only be invoked from the producer context")
        }
        // The finally runs block both when the channel closes and when the wait is cancelled, so
        // cleanup also happens on cancellation.
        try {
            // If the channel is already closed, the handler runs at once and the wait ends without
            // suspending.
            suspendCancellableCoroutine<Unit> { cont -> event.channel.invokeOnClose { cont.resume(Unit) } }
        } finally {
            block()
        }
    }

    /**
     * Calls awaitClose with a cleanup block that does nothing.
     */
    suspend fun awaitCloseDefault(event: ProducerScope<*>) = awaitClose(event) { unit() }

    private fun unit() { }

    fun produce(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend ProducerScope<Any?>.() -> Unit
    ): ReceiveChannel<Any?> = produceImpl(scope, context, 0, 1, 1, block)

    /**
     * Capacity, then overflow mode and start mode as 1-based positions in their enums; produce uses
     * 0, 1 and 1 (rendezvous, SUSPEND, DEFAULT).
     */
    fun produceImpl(scope: CoroutineScope, context: CoroutineContext, capacity: Int, onBufferOverflow: Int, start: Int, block: suspend ProducerScope<Any?>.() -> Unit): ReceiveChannel<Any?> =
        scope.produce(context, capacity, BufferOverflow.entries[onBufferOverflow - 1], CoroutineStart.entries[start - 1], null, block)
}
