package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

/** Waits for the next frame of the clock in the current context, then flushes the owner. */
class DelayedFlushCoroutine(
    private val owner: FlushOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val clock = FrameClock.get(coroutineContext)
        // Suspends until the clock's next frame; the frame time handed to onTick is ignored, so
        // only the wait matters.
        clock.withFrameNanos(::onTick)
        owner.flusher.flush()
    }

    private fun onTick(time: Long) {}
}
