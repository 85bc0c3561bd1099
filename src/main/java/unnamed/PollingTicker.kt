/*
 * Awaits frame after frame from the calling coroutine's FrameClock until the passed scope is
 * inactive, and tick ignores each frame time.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

public class PollingTicker {

    public suspend fun run(scope: CoroutineScope) {
        while (scope.coroutineContext.isActive) {
            FrameClock.of(coroutineContext).awaitFrame(::tick)
        }
    }

    public companion object {
        public fun tick(frameTime: Long) {}
    }
}
