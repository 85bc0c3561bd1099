package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

object ProducerScopes {
    suspend fun awaitClose(event: Event, block: () -> Unit) {
        val ctx = coroutineContext
        // Only the producer's own job may wait here, because the event is then cast to
        // ChannelScope to reach its channel.
        if (ctx[Job] !== event) {
            throw IllegalStateException("awaitClose() can only be invoked from the producer context")
        }
        try {
            suspendCancellableCoroutine<Unit> { cont -> (event as ChannelScope).channel.onClose(ResumeOnClose(cont)) }
        } finally {
            block()
        }
    }

    suspend fun awaitCloseDefault(event: Event) = awaitClose(event) { unit() }

    private fun unit() { }

    fun produce(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyContext,
        block: suspend CoroutineScope.() -> Unit
    ): ProducerCoroutine = produceImpl(scope, context, 0, 1, 1, block)

    /**
     * Capacity, overflow mode and start mode are passed through as raw ints; produce uses 0, 1 and
     * 1.
     */
    fun produceImpl(scope: CoroutineScope, context: CoroutineContext, capacity: Int, onBufferOverflow: Int, start: Int, block: suspend CoroutineScope.() -> Unit): ProducerCoroutine {
        val channel = ChannelFactory.create(capacity, onBufferOverflow, null, 4)
        val ctx = CoroutineContextUtils.newContext(scope, context)
        val coroutine = ProducerCoroutine(ctx, channel)
        coroutine.start(start, coroutine, block)
        return coroutine
    }
}
