package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

class IdleTimeoutChecker(private val timer: IdleTimer) {
    suspend fun invoke() {
        // Any failure, cancellation included, ends the check silently.
        try {
            while (true) {
                // Until started, the activity time keeps resetting, so the remaining time stays at
                // the full timeout.
                if (!timer.isStarted) {
                    timer.lastActivityTime = timer.clock()
                }
                val timeSinceLastActivity = timer.clock() - timer.lastActivityTime
                val remainingTime = timer.timeout - timeSinceLastActivity

                // Example: timeout 5000, idle 6000 gives -1000; once started, yield once,
                // then leave the loop.
                if (remainingTime <= 0 && timer.isStarted) {
                    yield()
                    break
                } else {
                    // Otherwise sleep just long enough to reach the deadline, then check again.
                    delay(remainingTime)
                }
            }

            timer.onTimeout()
        } catch (e: Throwable) {
        }
    }
}
